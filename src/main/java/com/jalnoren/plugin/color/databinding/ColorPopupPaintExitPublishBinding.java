/*
 * Binds the paint exit publish popup layout, a constraint-layout root with a background image, a
 * close image, a publish button, a content spacer and a secondary action image. Both inflate
 * methods build the tree from the color_popup_paint_exit_publish layout and pass it to bind, which
 * also accepts a root inflated elsewhere. bind looks up five children in a fixed order and treats
 * the root itself as popupContentLayout. It either returns a complete binding or throws an
 * exception naming the first id it could not find.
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

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.publish.PaintExitPublishButton;

/**
 * Binding class for paint exit publish popup.
 */
public final class ColorPopupPaintExitPublishBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBg;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AutoConstraintLayout popupContentLayout;

    @NonNull
    public final PaintExitPublishButton publishButton;

    @NonNull
    public final Space spContent;

    @NonNull
    public final AppCompatImageView subAction;

    /**
     * Invoked only from bind; rootView and popupContentLayout receive the same view object.
     */
    private ColorPopupPaintExitPublishBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AppCompatImageView ivBg,
            @NonNull AppCompatImageView ivClose,
            @NonNull AutoConstraintLayout popupContentLayout,
            @NonNull PaintExitPublishButton publishButton,
            @NonNull Space spContent,
            @NonNull AppCompatImageView subAction) {
        this.rootView = rootView;
        this.ivBg = ivBg;
        this.ivClose = ivClose;
        this.popupContentLayout = popupContentLayout;
        this.publishButton = publishButton;
        this.spContent = spContent;
        this.subAction = subAction;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupPaintExitPublishBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflating with a null parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupPaintExitPublishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is handled by addView below rather than by the inflater, so the value
        // passed to bind is always the inflated root.
        View root = inflater.inflate(R.layout.color_popup_paint_exit_publish, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupPaintExitPublishBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so that, after a break out of this labelled block,
        // it still identifies the missing view. For example, if publishButton is absent, the iv_bg
        // and iv_close lookups succeed, the break fires at publishButton, and the exception names
        // it.
        missingId: {
            id = R.id.iv_bg;
            AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // This view is cast rather than searched, so there is no null check here, but the cast
            // throws ClassCastException when the root is of another type.
            AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.publishButton;
            PaintExitPublishButton publishButton = ViewBindings.findChildViewById(rootView, id);
            if (publishButton == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            id = R.id.sub_action;
            AppCompatImageView subAction = ViewBindings.findChildViewById(rootView, id);
            if (subAction == null) {
                break missingId;
            }

            return new ColorPopupPaintExitPublishBinding((AutoConstraintLayout) rootView, ivBg,
                    ivClose, popupContentLayout, publishButton, spContent, subAction);
        }
        // getResourceName turns the id into a readable name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
