/*
 * Wraps the color_popup_guide_brightness layout: an AutoConstraintLayout root holding a guide
 * background, a close image, a round finger image and a PagView arrow. The inflate overloads build
 * the view tree and pass it to bind. bind resolves the four children in order, leaves the labeled
 * block at the first absent one, and turns that id into a resource name for the thrown message.
 * All fields are final, so a binding stays tied to one inflated tree.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;

/**
 * 调整亮度引导
 */
public final class ColorPopupGuideBrightnessBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final GuideBackgroundView backgroundView;

    @NonNull
    public final ImageView closeIv;

    /**
     * Uses the same finger_iv id as the plain guide popup but a different class, so a view found
     * under that id must be an AutoRoundImageView here.
     */
    @NonNull
    public final AutoRoundImageView fingerIv;

    @NonNull
    public final PagView guideArrow;

    private ColorPopupGuideBrightnessBinding(@NonNull AutoConstraintLayout rootView,
                                             @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
                                             @NonNull AutoRoundImageView fingerIv, @NonNull PagView guideArrow) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.closeIv = closeIv;
        this.fingerIv = fingerIv;
        this.guideArrow = guideArrow;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupGuideBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Callers passing attachToParent true must supply a non-null parent. Passing false returns the
     * binding with its root still detached, for the caller to add later.
     */
    @NonNull
    public static ColorPopupGuideBrightnessBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_popup_guide_brightness, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupGuideBrightnessBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.background_view;
            GuideBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.close_iv;
            ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.finger_iv;
            AutoRoundImageView fingerIv = ViewBindings.findChildViewById(rootView, id);
            if (fingerIv == null) {
                break missingId;
            }

            id = R.id.guide_arrow;
            PagView guideArrow = ViewBindings.findChildViewById(rootView, id);
            if (guideArrow == null) {
                break missingId;
            }

            // Reached only once all four lookups returned non-null, so the constructor never
            // receives a null view.
            return new ColorPopupGuideBrightnessBinding((AutoConstraintLayout) rootView,
                    backgroundView, closeIv, fingerIv, guideArrow);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
