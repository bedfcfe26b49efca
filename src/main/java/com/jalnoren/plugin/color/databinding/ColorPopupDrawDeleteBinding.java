/*
 * Holds typed references to the views of the color_popup_draw_delete layout, so callers need no
 * findViewById calls of their own. A caller either uses one of the inflate overloads, which both
 * end in bind, or passes an already inflated root straight to bind. bind looks up the close image,
 * the delete image and the content layout beneath the root in that fixed order. It builds the
 * immutable binding only when all three exist, and otherwise throws an exception naming the first
 * absent id.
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

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorPopupDrawDeleteBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, so callers reach it as the ViewBinding root.
     */
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundImageView actionCloseImg;

    @NonNull
    public final ImageView actionDeleteImg;

    @NonNull
    public final AutoRelativeLayout popupContentLayout;

    private ColorPopupDrawDeleteBinding(@NonNull AutoRelativeLayout rootView,
                                        @NonNull AutoRoundImageView actionCloseImg, @NonNull ImageView actionDeleteImg,
                                        @NonNull AutoRelativeLayout popupContentLayout) {
        this.rootView = rootView;
        this.actionCloseImg = actionCloseImg;
        this.actionDeleteImg = actionDeleteImg;
        this.popupContentLayout = popupContentLayout;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupDrawDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupDrawDeleteBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that the root gets LayoutParams suited to it, but attaching is
        // always left to the next step. When attachToParent is true the parent must be non-null,
        // or addView throws.
        View root = inflater.inflate(R.layout.color_popup_draw_delete, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupDrawDeleteBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out and is reported by its resource name.
        int id;
        missingId:
        {
            id = R.id.action_close_img;
            AutoRoundImageView actionCloseImg = ViewBindings.findChildViewById(rootView, id);
            if (actionCloseImg == null) {
                break missingId;
            }

            id = R.id.action_delete_img;
            ImageView actionDeleteImg = ViewBindings.findChildViewById(rootView, id);
            if (actionDeleteImg == null) {
                break missingId;
            }

            id = R.id.popup_content_layout;
            AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (popupContentLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not an AutoRelativeLayout, even
            // though all three children were found.
            return new ColorPopupDrawDeleteBinding((AutoRelativeLayout) rootView, actionCloseImg,
                    actionDeleteImg, popupContentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
