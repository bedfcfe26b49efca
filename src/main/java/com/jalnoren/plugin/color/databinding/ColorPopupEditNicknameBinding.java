/*
 * Wraps the color_popup_edit_nickname layout. Its AutoConstraintLayout root holds a background
 * view, an input field, a close container, clean and done images, a top space, an input count
 * label and a plain background view. A binding is created by going through inflate into bind, or
 * directly through bind for a root inflated elsewhere. bind checks eight descendants in
 * declaration order and stops at the first absent one. The content layout is not looked up but
 * taken as the root itself, so getRoot and popupContentLayout return the same object.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoEditText;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupEditNicknameBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final MainBackgroundView backgroundView;

    @NonNull
    public final AutoEditText etInput;

    @NonNull
    public final AutoFrameLayout flClose;

    @NonNull
    public final ImageView ivClean;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final Space spTop;

    @NonNull
    public final AutoTextView tvInputNum;

    /**
     * Typed as a plain View, so any view class carrying this id satisfies the binding.
     */
    @NonNull
    public final View vBg;

    /**
     * Private, so instances come only from bind, which has checked every argument for null before
     * calling this.
     */
    private ColorPopupEditNicknameBinding(@NonNull AutoConstraintLayout rootView,
                                          @NonNull MainBackgroundView backgroundView, @NonNull AutoEditText etInput,
                                          @NonNull AutoFrameLayout flClose, @NonNull ImageView ivClean,
                                          @NonNull ImageView ivDone, @NonNull AutoConstraintLayout popupContentLayout,
                                          @NonNull Space spTop, @NonNull AutoTextView tvInputNum, @NonNull View vBg) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.etInput = etInput;
        this.flClose = flClose;
        this.ivClean = ivClean;
        this.ivDone = ivDone;
        this.popupContentLayout = popupContentLayout;
        this.spTop = spTop;
        this.tvInputNum = tvInputNum;
        this.vBg = vBg;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_popup_edit_nickname, parent, false);
        // The root was inflated detached, so this is the only place it gets attached. With
        // attachToParent true, a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupEditNicknameBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.background_view;
            MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.et_input;
            AutoEditText etInput = ViewBindings.findChildViewById(rootView, id);
            if (etInput == null) {
                break missingId;
            }

            id = R.id.fl_close;
            AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            id = R.id.iv_clean;
            ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
            if (ivClean == null) {
                break missingId;
            }

            id = R.id.iv_done;
            ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
            if (ivDone == null) {
                break missingId;
            }

            // The content layout is the root, not a child, so this step cannot fail and leaves id
            // unchanged. If the root is some other layout type, this cast throws
            // ClassCastException before sp_top, tv_input_num and v_bg are checked.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.sp_top;
            Space spTop = ViewBindings.findChildViewById(rootView, id);
            if (spTop == null) {
                break missingId;
            }

            id = R.id.tv_input_num;
            AutoTextView tvInputNum = ViewBindings.findChildViewById(rootView, id);
            if (tvInputNum == null) {
                break missingId;
            }

            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            return new ColorPopupEditNicknameBinding((AutoConstraintLayout) rootView, backgroundView,
                    etInput, flClose, ivClean, ivDone, popupContentLayout, spTop, tvInputNum, vBg);
        }
        // Views found before the missing one are discarded. For example, a layout lacking iv_done
        // is reported here even though the four lookups before it succeeded, and the three after
        // it are never tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
