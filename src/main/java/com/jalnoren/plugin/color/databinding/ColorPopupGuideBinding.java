/*
 * Binds the color_popup_guide layout: a guide background, a close image and a PagView finger under
 * an AutoRelativeLayout root. Callers obtain it either through inflate or through bind on an
 * existing root. inflate inflates the root detached, adds it to the parent only when asked, and
 * calls bind. bind checks the three children in that order and returns the binding only when all
 * are present.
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
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorPopupGuideBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final GuideBackgroundView backgroundView;

    @NonNull
    public final ImageView closeIv;

    /**
     * A PagView here, while the brightness guide binds its finger_iv id as a different class. Each
     * binding casts to its own type, so each layout must keep the class its binding expects.
     */
    @NonNull
    public final PagView fingerIv;

    private ColorPopupGuideBinding(@NonNull AutoRelativeLayout rootView,
                                   @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
                                   @NonNull PagView fingerIv) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.closeIv = closeIv;
        this.fingerIv = fingerIv;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupGuideBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams here; a null parent is accepted as long as
        // attachToParent is false.
        View root = inflater.inflate(R.layout.color_popup_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupGuideBinding bind(@NonNull View rootView) {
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
            PagView fingerIv = ViewBindings.findChildViewById(rootView, id);
            if (fingerIv == null) {
                break missingId;
            }

            return new ColorPopupGuideBinding((AutoRelativeLayout) rootView, backgroundView,
                    closeIv, fingerIv);
        }
        // id holds the last assigned lookup. If background_view and close_iv exist but finger_iv
        // does not, the message names finger_iv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
