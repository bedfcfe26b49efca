/*
 * Binds the palette-classify item: a frame-layout root holding classifyIv and ivVipTag, both
 * AppCompatImageView. inflate builds the tree, and bind confirms that both images exist before
 * returning the holder.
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

import com.jalnoren.plugin.color.R;

public final class ColorItemStickerPaletteClassifyBinding implements ViewBinding {
    @NonNull
    private final com.taldavex.magina.autolayout.widget.AutoFrameLayout rootView;

    @NonNull
    public final AppCompatImageView classifyIv;

    @NonNull
    public final AppCompatImageView ivVipTag;

    private ColorItemStickerPaletteClassifyBinding(
            @NonNull com.taldavex.magina.autolayout.widget.AutoFrameLayout rootView,
            @NonNull AppCompatImageView classifyIv, @NonNull AppCompatImageView ivVipTag) {
        this.rootView = rootView;
        this.classifyIv = classifyIv;
        this.ivVipTag = ivVipTag;
    }

    /**
     * Returns the root frame layout, which is the view to add to a container after a detached
     * inflate.
     */
    @Override
    @NonNull
    public com.taldavex.magina.autolayout.widget.AutoFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemStickerPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemStickerPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so the inflater can create fitting LayoutParams; attachment is
        // left to the check below.
        View root = inflater.inflate(R.layout.color_item_sticker_palette_classify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemStickerPaletteClassifyBinding bind(@NonNull View rootView) {
        int id;
        // The label gives one shared exit for both lookups, and id records which of classify_iv or
        // iv_vip_tag was missing when the break happens.
        missingId: {
            id = R.id.classify_iv;
            AppCompatImageView classifyIv = ViewBindings.findChildViewById(rootView, id);
            if (classifyIv == null) {
                break missingId;
            }

            id = R.id.iv_vip_tag;
            AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
            if (ivVipTag == null) {
                break missingId;
            }

            // Both images are present here; the root must be an AutoFrameLayout or the cast
            // throws.
            return new ColorItemStickerPaletteClassifyBinding((com.taldavex.magina.autolayout.widget.AutoFrameLayout) rootView, classifyIv,
                    ivVipTag);
        }
        // The name lookup happens only on failure, turning the int id into its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
