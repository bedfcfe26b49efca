/*
 * Binds color_item_sticker_paint to a holder of six child views under a constraint-layout root:
 * download progress with error and start icons, the sticker image, vContent and viewTrans. It
 * follows the same inflate-then-bind path as the sticker-frame holder but has no VIP tag,
 * highlight or Space, and vContent is a plain View.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.download.CircleDownloadProgressBar;

public final class ColorItemStickerPaintBinding implements ViewBinding {
    @NonNull
    private final com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView;

    @NonNull
    public final CircleDownloadProgressBar cpbDownload;

    @NonNull
    public final ImageView ivDownError;

    @NonNull
    public final ImageView ivDownStart;

    @NonNull
    public final AppCompatImageView ivSticker;

    @NonNull
    public final View vContent;

    @NonNull
    public final View viewTrans;

    /**
     * Only bind calls this, and only after every child has been found.
     */
    private ColorItemStickerPaintBinding(
            @NonNull com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView,
            @NonNull CircleDownloadProgressBar cpbDownload, @NonNull ImageView ivDownError,
            @NonNull ImageView ivDownStart, @NonNull AppCompatImageView ivSticker,
            @NonNull View vContent, @NonNull View viewTrans) {
        this.rootView = rootView;
        this.cpbDownload = cpbDownload;
        this.ivDownError = ivDownError;
        this.ivDownStart = ivDownStart;
        this.ivSticker = ivSticker;
        this.vContent = vContent;
        this.viewTrans = viewTrans;
    }

    @Override
    @NonNull
    public com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemStickerPaintBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes
        // produce no LayoutParams, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemStickerPaintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.color_item_sticker_paint, parent, false);
        // attachToParent needs a non-null parent. The add happens after inflation, so the root,
        // not the parent, is what bind receives.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemStickerPaintBinding bind(@NonNull View rootView) {
        int id;
        // If several views are absent, say iv_down_start and v_content, only iv_down_start is
        // reported, because the block exits at the first null.
        missingId: {
            id = R.id.cpb_download;
            CircleDownloadProgressBar cpbDownload = ViewBindings.findChildViewById(rootView, id);
            if (cpbDownload == null) {
                break missingId;
            }

            id = R.id.iv_down_error;
            ImageView ivDownError = ViewBindings.findChildViewById(rootView, id);
            if (ivDownError == null) {
                break missingId;
            }

            id = R.id.iv_down_start;
            ImageView ivDownStart = ViewBindings.findChildViewById(rootView, id);
            if (ivDownStart == null) {
                break missingId;
            }

            id = R.id.iv_sticker;
            AppCompatImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
            if (ivSticker == null) {
                break missingId;
            }

            id = R.id.v_content;
            // vContent is typed as a plain View, so any widget class with id v_content satisfies
            // this check.
            View vContent = ViewBindings.findChildViewById(rootView, id);
            if (vContent == null) {
                break missingId;
            }

            id = R.id.view_trans;
            View viewTrans = ViewBindings.findChildViewById(rootView, id);
            if (viewTrans == null) {
                break missingId;
            }

            // The root is cast, not searched for; a root of another class throws
            // ClassCastException here, after all child lookups succeed.
            return new ColorItemStickerPaintBinding((com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout) rootView, cpbDownload,
                    ivDownError, ivDownStart, ivSticker, vContent, viewTrans);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
