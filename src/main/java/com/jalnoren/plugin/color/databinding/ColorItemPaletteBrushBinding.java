/*
 * Holds the views of the color_item_palette_brush layout: a root frame layout holding an image
 * view and a PagView. inflate builds the tree and passes its root to bind. bind finds iv_image and
 * then pagView, throws naming the first one missing, or else builds the holder through the private
 * constructor. Fields are final and set only there.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * 画笔View Binding
 */
public final class ColorItemPaletteBrushBinding implements ViewBinding {
    /**
     * Comes from the view given to bind, cast only after both children are found.
     */
    @NonNull
    private final AutoFrameLayout rootView;

    @NonNull
    public final AppCompatImageView ivImage;

    @NonNull
    public final PagView pagView;

    private ColorItemPaletteBrushBinding(@NonNull AutoFrameLayout rootView,
                                         @NonNull AppCompatImageView ivImage, @NonNull PagView pagView) {
        this.rootView = rootView;
        this.ivImage = ivImage;
        this.pagView = pagView;
    }

    @Override
    @NonNull
    public AutoFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemPaletteBrushBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemPaletteBrushBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the new root rather than parent; parent only supplies layout
        // params, and a true attachToParent needs it non-null.
        View root = inflater.inflate(R.layout.color_item_palette_brush, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemPaletteBrushBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId:
        {
            // id is assigned before each search so a break leaves it on the failing view: if
            // iv_image is found and pagView is not, the message names pagView.
            id = R.id.iv_image;
            AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.pagView;
            PagView pagView = ViewBindings.findChildViewById(rootView, id);
            if (pagView == null) {
                break missingId;
            }

            return new ColorItemPaletteBrushBinding((AutoFrameLayout) rootView, ivImage, pagView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
