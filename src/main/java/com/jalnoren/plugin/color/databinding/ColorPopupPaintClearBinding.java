/*
 * Binds the paint clear popup layout: a relative-layout root containing a close image, a delete
 * image, an inner content layout and a stroked text view. inflate creates the tree and calls bind,
 * which can also bind an existing root. Unlike the other popup bindings here, popupContentLayout
 * is found by its own id, so it is a child of the root and not the root itself.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

/**
 * Binding class for Paint Clear popup.
 */
public final class ColorPopupPaintClearBinding implements ViewBinding {
    @NonNull
    private final AutoRelativeLayout rootView;

    @NonNull
    public final AutoRoundImageView actionCloseImg;

    @NonNull
    public final ImageView actionDeleteImg;

    @NonNull
    public final AutoRelativeLayout popupContentLayout;

    @NonNull
    public final AutoStrokeTextView tvContent;

    /**
     * The root parameter is stored in rootView. bind passes the cast root here together with the
     * separately found popupContentLayout.
     */
    private ColorPopupPaintClearBinding(@NonNull AutoRelativeLayout root,
            @NonNull AutoRoundImageView actionCloseImg,
            @NonNull ImageView actionDeleteImg,
            @NonNull AutoRelativeLayout popupContentLayout,
            @NonNull AutoStrokeTextView tvContent) {
        this.rootView = root;
        this.actionCloseImg = actionCloseImg;
        this.actionDeleteImg = actionDeleteImg;
        this.popupContentLayout = popupContentLayout;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public AutoRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupPaintClearBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupPaintClearBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, is used only for layout params; attachToParent is carried out by
        // addView below.
        View root = inflater.inflate(R.layout.color_popup_paint_clear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupPaintClearBinding bind(@NonNull View rootView) {
        int id;
        // Four lookups run in order, and the first null one breaks out with id still holding its
        // value, so the exception names that view. For example, a root missing both
        // action_delete_img and tv_content reports only action_delete_img.
        missingId: {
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

            // This search covers only the root's descendants, so the root itself cannot stand in
            // for this view even if it carries this id.
            id = R.id.popup_content_layout;
            AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (popupContentLayout == null) {
                break missingId;
            }

            id = R.id.tv_content;
            AutoStrokeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            return new ColorPopupPaintClearBinding((AutoRelativeLayout) rootView, actionCloseImg,
                    actionDeleteImg, popupContentLayout, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
