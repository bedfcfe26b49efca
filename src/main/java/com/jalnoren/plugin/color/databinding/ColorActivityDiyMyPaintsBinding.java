/*
 * Binds the views of the color_activity_diy_my_paints layout to typed fields. A caller either
 * inflates the layout with one of the inflate methods or passes an existing view tree to bind.
 * Both paths end in bind, which finds every required child by id and then either builds the
 * instance or throws. The root must be an AutoConstraintLayout, and it also serves as
 * popupContentLayout. The private constructor sets every field once, so a binding always points at
 * a single view tree.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorActivityDiyMyPaintsBinding implements ViewBinding {
    /**
     * Same object as popupContentLayout, because bind passes the cast root in both places.
     */
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final MainBackgroundView backgroundView;

    @NonNull
    public final AutoFrameLayout flClose;

    @NonNull
    public final AppCompatImageView ivTabModel;

    @NonNull
    public final AppCompatImageView ivTabSticker;

    @NonNull
    public final AutoLinearLayout llBgTabModel;

    @NonNull
    public final AutoLinearLayout llBgTabSticker;

    @NonNull
    public final AutoLinearLayout llTabModel;

    @NonNull
    public final AutoLinearLayout llTabSticker;

    /**
     * Not found by id: bind stores the root itself here, so this field and getRoot return the same
     * layout.
     */
    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final Space spTabBg;

    @NonNull
    public final Space spTop;

    @NonNull
    public final AutoTextView tvTabModel;

    @NonNull
    public final AutoTextView tvTabSticker;

    @NonNull
    public final AutoTextView tvTitle;

    @NonNull
    public final View vBg;

    @NonNull
    public final ViewPager2 vpContent;

    /**
     * Private so that only bind creates instances, and only after every view has been found
     * non-null.
     */
    private ColorActivityDiyMyPaintsBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull MainBackgroundView backgroundView, @NonNull AutoFrameLayout flClose,
            @NonNull AppCompatImageView ivTabModel, @NonNull AppCompatImageView ivTabSticker,
            @NonNull AutoLinearLayout llBgTabModel, @NonNull AutoLinearLayout llBgTabSticker,
            @NonNull AutoLinearLayout llTabModel, @NonNull AutoLinearLayout llTabSticker,
            @NonNull AutoConstraintLayout popupContentLayout, @NonNull Space spTabBg, @NonNull Space spTop,
            @NonNull AutoTextView tvTabModel, @NonNull AutoTextView tvTabSticker,
            @NonNull AutoTextView tvTitle, @NonNull View vBg, @NonNull ViewPager2 vpContent) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.flClose = flClose;
        this.ivTabModel = ivTabModel;
        this.ivTabSticker = ivTabSticker;
        this.llBgTabModel = llBgTabModel;
        this.llBgTabSticker = llBgTabSticker;
        this.llTabModel = llTabModel;
        this.llTabSticker = llTabSticker;
        this.popupContentLayout = popupContentLayout;
        this.spTabBg = spTabBg;
        this.spTop = spTop;
        this.tvTabModel = tvTabModel;
        this.tvTabSticker = tvTabSticker;
        this.tvTitle = tvTitle;
        this.vBg = vBg;
        this.vpContent = vpContent;
    }

    /**
     * Returns the root this binding was built from, the same object as popupContentLayout.
     */
    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root to a
     * container.
     */
    @NonNull
    public static ColorActivityDiyMyPaintsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorActivityDiyMyPaintsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes attachToRoot false so that the result is the layout's own root rather than
        // the parent; passing a parent still lets the inflater build matching layout params.
        View root = inflater.inflate(R.layout.color_activity_diy_my_paints, parent, false);
        // Attaching happens by hand after inflation; when attachToParent is true, parent must be
        // non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end here, so a layout missing a required id fails at inflation time.
        return bind(root);
    }

    @NonNull
    public static ColorActivityDiyMyPaintsBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its resource name.
        int id;
        // Each failed lookup breaks out of this block, skipping the return while id still holds
        // the id that was not found; lookups run in a fixed order, so only the first missing view
        // is reported.
        missingId: {
            id = R.id.backgroundView;
            // The typed local casts whatever view carries the id, so a view of another class
            // throws ClassCastException rather than the missing-view error.
            MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.fl_close;
            AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
            if (flClose == null) {
                break missingId;
            }

            id = R.id.iv_tab_model;
            AppCompatImageView ivTabModel = ViewBindings.findChildViewById(rootView, id);
            if (ivTabModel == null) {
                break missingId;
            }

            id = R.id.iv_tab_sticker;
            AppCompatImageView ivTabSticker = ViewBindings.findChildViewById(rootView, id);
            if (ivTabSticker == null) {
                break missingId;
            }

            id = R.id.ll_bg_tab_model;
            AutoLinearLayout llBgTabModel = ViewBindings.findChildViewById(rootView, id);
            if (llBgTabModel == null) {
                break missingId;
            }

            id = R.id.ll_bg_tab_sticker;
            AutoLinearLayout llBgTabSticker = ViewBindings.findChildViewById(rootView, id);
            if (llBgTabSticker == null) {
                break missingId;
            }

            id = R.id.ll_tab_model;
            AutoLinearLayout llTabModel = ViewBindings.findChildViewById(rootView, id);
            if (llTabModel == null) {
                break missingId;
            }

            id = R.id.ll_tab_sticker;
            AutoLinearLayout llTabSticker = ViewBindings.findChildViewById(rootView, id);
            if (llTabSticker == null) {
                break missingId;
            }

            // Cannot break out of the block; a root that is not an AutoConstraintLayout throws
            // ClassCastException here, before sp_tab_bg and the later ids are checked.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.sp_tab_bg;
            Space spTabBg = ViewBindings.findChildViewById(rootView, id);
            if (spTabBg == null) {
                break missingId;
            }

            id = R.id.sp_top;
            Space spTop = ViewBindings.findChildViewById(rootView, id);
            if (spTop == null) {
                break missingId;
            }

            id = R.id.tv_tab_model;
            AutoTextView tvTabModel = ViewBindings.findChildViewById(rootView, id);
            if (tvTabModel == null) {
                break missingId;
            }

            id = R.id.tv_tab_sticker;
            AutoTextView tvTabSticker = ViewBindings.findChildViewById(rootView, id);
            if (tvTabSticker == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_bg;
            View vBg = ViewBindings.findChildViewById(rootView, id);
            if (vBg == null) {
                break missingId;
            }

            id = R.id.vp_content;
            ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
            if (vpContent == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups succeeded.
            return new ColorActivityDiyMyPaintsBinding((AutoConstraintLayout) rootView,
                    backgroundView, flClose, ivTabModel, ivTabSticker, llBgTabModel,
                    llBgTabSticker, llTabModel, llTabSticker, popupContentLayout, spTabBg, spTop,
                    tvTabModel, tvTabSticker, tvTitle, vBg, vpContent);
        }
        // Example: if sp_top is absent, id still equals R.id.sp_top, and getResourceName returns
        // the full name in package:id/sp_top form, which ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so bind never yields a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
