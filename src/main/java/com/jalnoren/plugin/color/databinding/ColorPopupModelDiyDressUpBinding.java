/*
 * Gives typed access to the views of the DIY dress up popup: a close frame, a list, a top spacer
 * and a background view inside a constraint-layout root. The two inflate methods create the view
 * tree and pass it to bind, and bind can also be called on a tree inflated elsewhere. bind checks
 * the children in a fixed order and builds the object only when all of them are found.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * Binding class for DIY dress up popup.
 */
public final class ColorPopupModelDiyDressUpBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AutoFrameLayout flClose;

    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final RecyclerView rvLocal;

    @NonNull
    public final Space spTop;

    @NonNull
    public final View vBg;

    /**
     * Reached only from bind, so every argument has already been checked for null, and rootView
     * and popupContentLayout arrive as the same view.
     */
    private ColorPopupModelDiyDressUpBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AutoFrameLayout flClose,
            @NonNull AutoConstraintLayout popupContentLayout,
            @NonNull RecyclerView rvLocal,
            @NonNull Space spTop,
            @NonNull View vBg) {
        this.rootView = rootView;
        this.flClose = flClose;
        this.popupContentLayout = popupContentLayout;
        this.rvLocal = rvLocal;
        this.spTop = spTop;
        this.vBg = vBg;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupModelDiyDressUpBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupModelDiyDressUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; the root is added to the parent by addView
        // below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.color_popup_model_diy_dress_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupModelDiyDressUpBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup the break leaves this block with id still set to the failing
        // id, so the exception below names that view. When all four views are found, the return
        // inside the block ends the method and the error path never runs.
        missingId: {
            id = R.id.fl_close;
            AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            // The content layout reuses the root view, cast to AutoConstraintLayout, instead of
            // searching for it by id.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.rv_local;
            RecyclerView rvLocal = ViewBindings.findChildViewById(rootView, id);
            if (rvLocal == null) {
                break missingId;
            }

            id = R.id.sp_top;
            Space spTop = ViewBindings.findChildViewById(rootView, id);
            if (spTop == null) {
                break missingId;
            }

            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            return new ColorPopupModelDiyDressUpBinding((AutoConstraintLayout) rootView, flClose,
                    popupContentLayout, rvLocal, spTop, vBg);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
