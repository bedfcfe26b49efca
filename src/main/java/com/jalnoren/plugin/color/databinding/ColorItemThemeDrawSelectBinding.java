/*
 * Binds color_item_theme_draw_select, a relative-layout item whose children are six
 * AutoRoundImageView images and one AutoFrameLayout named themeImgFf. inflate produces the tree,
 * and bind looks up all seven by id in a fixed order. A holder is returned only when every one is
 * found.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemThemeDrawSelectBinding implements ViewBinding {
    @NonNull
    private final com.taldavex.magina.autolayout.widget.AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundImageView deleteImg;

    @NonNull
    public final AutoRoundImageView frameImg;

    @NonNull
    public final AutoRoundImageView themeAddImg;

    @NonNull
    public final AutoRoundImageView themeImg;

    @NonNull
    public final AutoRoundImageView themeImgBg;

    /**
     * The only child that is a container rather than an image; it is found by theme_img_ff like
     * the others.
     */
    @NonNull
    public final AutoFrameLayout themeImgFf;

    @NonNull
    public final AutoRoundImageView themeShadowIv;

    /**
     * Receives views already checked by bind. Because the constructor is private, callers cannot
     * build a holder with missing views.
     */
    private ColorItemThemeDrawSelectBinding(
            @NonNull com.taldavex.magina.autolayout.widget.AutoRelativeLayout rootView,
            @NonNull AutoRoundImageView deleteImg, @NonNull AutoRoundImageView frameImg,
            @NonNull AutoRoundImageView themeAddImg, @NonNull AutoRoundImageView themeImg,
            @NonNull AutoRoundImageView themeImgBg, @NonNull AutoFrameLayout themeImgFf,
            @NonNull AutoRoundImageView themeShadowIv) {
        this.rootView = rootView;
        this.deleteImg = deleteImg;
        this.frameImg = frameImg;
        this.themeAddImg = themeAddImg;
        this.themeImg = themeImg;
        this.themeImgBg = themeImgBg;
        this.themeImgFf = themeImgFf;
        this.themeShadowIv = themeShadowIv;
    }

    @Override
    @NonNull
    public com.taldavex.magina.autolayout.widget.AutoRelativeLayout getRoot() {
        // Typed as AutoRelativeLayout, so callers get the concrete root without casting.
        return rootView;
    }

    @NonNull
    public static ColorItemThemeDrawSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemThemeDrawSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate always passes attachToRoot false so it returns the item root. When
        // attachToParent is true, the root is added afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.color_item_theme_draw_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemThemeDrawSelectBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups run in this order: delete_img, frame_img, theme_add_img, theme_img,
        // theme_img_bg, theme_img_ff, theme_shadow_iv. A layout lacking theme_img and
        // theme_shadow_iv breaks out at theme_img, the fourth check, and the last three are never
        // searched.
        missingId: {
            id = R.id.delete_img;
            AutoRoundImageView deleteImg = ViewBindings.findChildViewById(rootView, id);
            if (deleteImg == null) {
                break missingId;
            }

            id = R.id.frame_img;
            AutoRoundImageView frameImg = ViewBindings.findChildViewById(rootView, id);
            if (frameImg == null) {
                break missingId;
            }

            id = R.id.theme_add_img;
            AutoRoundImageView themeAddImg = ViewBindings.findChildViewById(rootView, id);
            if (themeAddImg == null) {
                break missingId;
            }

            id = R.id.theme_img;
            AutoRoundImageView themeImg = ViewBindings.findChildViewById(rootView, id);
            if (themeImg == null) {
                break missingId;
            }

            id = R.id.theme_img_bg;
            AutoRoundImageView themeImgBg = ViewBindings.findChildViewById(rootView, id);
            if (themeImgBg == null) {
                break missingId;
            }

            id = R.id.theme_img_ff;
            // The child found under theme_img_ff is cast to AutoFrameLayout, so a view of another
            // class there throws ClassCastException.
            AutoFrameLayout themeImgFf = ViewBindings.findChildViewById(rootView, id);
            if (themeImgFf == null) {
                break missingId;
            }

            id = R.id.theme_shadow_iv;
            AutoRoundImageView themeShadowIv = ViewBindings.findChildViewById(rootView, id);
            if (themeShadowIv == null) {
                break missingId;
            }

            // Runs only after all seven checks pass; the root is cast to AutoRelativeLayout.
            return new ColorItemThemeDrawSelectBinding((com.taldavex.magina.autolayout.widget.AutoRelativeLayout) rootView, deleteImg,
                    frameImg, themeAddImg, themeImg, themeImgBg, themeImgFf, themeShadowIv);
        }
        // id holds the failed lookup, so the exception names exactly one view even when several
        // are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
