/*
 * Binds the sticker-frame item layout, which carries eight child views: download progress, error
 * and start icons, sticker and VIP images, a PagView highlight, a spacer and viewTrans. inflate
 * creates the tree from color_item_sticker_frame, and bind resolves each child by id in field
 * order, so one holder exposes every view the item uses. Binding stops at the first missing id and
 * throws, so no partly filled holder is ever returned.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.download.CircleDownloadProgressBar;

public final class ColorItemStickerFrameBinding implements ViewBinding {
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
    public final AppCompatImageView ivVipTag;

    @NonNull
    public final PagView kivHighlight;

    @NonNull
    public final Space spContent;

    @NonNull
    public final View viewTrans;

    /**
     * Stores the views exactly as bind resolved them. All fields are final, so a holder always
     * points at the views of one inflated row.
     */
    private ColorItemStickerFrameBinding(
            @NonNull com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView,
            @NonNull CircleDownloadProgressBar cpbDownload, @NonNull ImageView ivDownError,
            @NonNull ImageView ivDownStart, @NonNull AppCompatImageView ivSticker,
            @NonNull AppCompatImageView ivVipTag, @NonNull PagView kivHighlight,
            @NonNull Space spContent, @NonNull View viewTrans) {
        this.rootView = rootView;
        this.cpbDownload = cpbDownload;
        this.ivDownError = ivDownError;
        this.ivDownStart = ivDownStart;
        this.ivSticker = ivSticker;
        this.ivVipTag = ivVipTag;
        this.kivHighlight = kivHighlight;
        this.spContent = spContent;
        this.viewTrans = viewTrans;
    }

    @Override
    @NonNull
    public com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemStickerFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate: no parent and no attach, so the caller supplies layout params later
        // when adding the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemStickerFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so the returned View is the row root. Attaching here would
        // make inflate return parent instead, which bind could not use.
        View root = inflater.inflate(R.layout.color_item_sticker_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemStickerFrameBinding bind(@NonNull View rootView) {
        int id;
        // All eight lookups share id and the missingId label. The first null breaks out with id
        // set to that view, so a row missing both kiv_highlight and view_trans reports
        // kiv_highlight.
        missingId: {
            id = R.id.cpb_download;
            // Each lookup searches below rootView only. A view of the wrong class surfaces as
            // ClassCastException, not as the missing-view error.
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

            id = R.id.iv_vip_tag;
            AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
            if (ivVipTag == null) {
                break missingId;
            }

            id = R.id.kiv_highlight;
            PagView kivHighlight = ViewBindings.findChildViewById(rootView, id);
            if (kivHighlight == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            id = R.id.view_trans;
            View viewTrans = ViewBindings.findChildViewById(rootView, id);
            if (viewTrans == null) {
                break missingId;
            }

            // Reached only after all eight checks pass, so every constructor argument is non-null.
            return new ColorItemStickerFrameBinding((com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout) rootView, cpbDownload,
                    ivDownError, ivDownStart, ivSticker, ivVipTag, kivHighlight, spContent,
                    viewTrans);
        }
        // Only the break path reaches here; id is the last value assigned before the failed
        // lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
