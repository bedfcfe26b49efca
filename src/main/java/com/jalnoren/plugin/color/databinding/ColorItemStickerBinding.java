/*
 * Binds the sticker item layout, giving callers the constraint-layout root plus its sticker image
 * and content spacer. inflate produces the view tree, and bind checks both children in order,
 * failing with the first absent id.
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

public final class ColorItemStickerBinding implements ViewBinding {
    @NonNull
    private final com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivSticker;

    @NonNull
    public final Space spContent;

    private ColorItemStickerBinding(
            @NonNull com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView,
            @NonNull AppCompatImageView ivSticker, @NonNull Space spContent) {
        this.rootView = rootView;
        this.ivSticker = ivSticker;
        this.spContent = spContent;
    }

    @Override
    @NonNull
    public com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout getRoot() {
        // Returns the same constraint-layout instance passed to the constructor, typed more
        // narrowly than ViewBinding's View.
        return rootView;
    }

    @NonNull
    public static ColorItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemStickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent, when given, only supplies LayoutParams here; addView below does the actual
        // attach.
        View root = inflater.inflate(R.layout.color_item_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemStickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Checked first, so a layout lacking both iv_sticker and sp_content reports
            // iv_sticker.
            id = R.id.iv_sticker;
            AppCompatImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
            if (ivSticker == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            return new ColorItemStickerBinding((com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout) rootView, ivSticker,
                    spContent);
        }
        // Converts the failing int id into its resource name, so the message names the view, for
        // example a name ending in id/sp_content.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
