/*
 * Binds the card-style banner item, whose root is a NestedScrollableHost wrapping a CardView with
 * a MagicImageView cover, two RatioImageView covers, forbidden, offline and tag icons, a forbidden
 * mask FrameLayout, a LinearLayout and action, title and subtitle text views. inflate creates the
 * layout and hands it to bind. bind resolves the twelve children in a fixed order and throws
 * naming the first absent one. It then stores the root twice, as rootView and as nshParent, so the
 * root host is reachable both through getRoot and as a public field.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;

public final class ViewHolderBannerCardGifBinding implements ViewBinding {

    /**
     * Typed NestedScrollableHost because bind casts the passed root to that class. getRoot returns
     * it with that type, so callers need no further cast.
     */
    @NonNull
    private final NestedScrollableHost rootView;

    @NonNull
    public final CardView cvCardGif;

    @NonNull
    public final FrameLayout frForbiddenMask;

    /**
     * The cover is a MagicImageView, unlike the two RatioImageView covers below. Code using this
     * field gets that class's API rather than RatioImageView's.
     */
    @NonNull
    public final MagicImageView ivCover;

    @NonNull
    public final RatioImageView ivCoverBackup;

    @NonNull
    public final RatioImageView ivCoverBanner;

    @NonNull
    public final ImageView ivForbidden;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final ImageView ivTag;

    @NonNull
    public final LinearLayout llCardBanner;

    /**
     * Holds the same object as rootView, because bind takes it from the root instead of searching
     * for it by id.
     */
    @NonNull
    public final NestedScrollableHost nshParent;

    @NonNull
    public final TextView tvAction;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * The parameters follow the field order, with the root first and nshParent between
     * llCardBanner and tvAction. Both the root and nshParent receive the same
     * NestedScrollableHost.
     */
    private ViewHolderBannerCardGifBinding(@NonNull NestedScrollableHost rootView,
                                           @NonNull CardView cvCardGif, @NonNull FrameLayout frForbiddenMask,
                                           @NonNull MagicImageView ivCover, @NonNull RatioImageView ivCoverBackup,
                                           @NonNull RatioImageView ivCoverBanner, @NonNull ImageView ivForbidden,
                                           @NonNull ImageView ivOffline, @NonNull ImageView ivTag,
                                           @NonNull LinearLayout llCardBanner, @NonNull NestedScrollableHost nshParent,
                                           @NonNull TextView tvAction, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.cvCardGif = cvCardGif;
        this.frForbiddenMask = frForbiddenMask;
        this.ivCover = ivCover;
        this.ivCoverBackup = ivCoverBackup;
        this.ivCoverBanner = ivCoverBanner;
        this.ivForbidden = ivForbidden;
        this.ivOffline = ivOffline;
        this.ivTag = ivTag;
        this.llCardBanner = llCardBanner;
        this.nshParent = nshParent;
        this.tvAction = tvAction;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public NestedScrollableHost getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderBannerCardGifBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderBannerCardGifBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's NestedScrollableHost root,
        // which bind casts. parent only supplies layout params, and attaching is left to addView,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_holder_banner_card_gif, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderBannerCardGifBinding bind(@NonNull View rootView) {
        int id;
        // Each of the twelve lookups stores its id before searching, and a null result breaks out
        // of the block with that id kept. For example, if only iv_offline and tv_title were
        // missing, the lookups would stop at the seventh step and the message would name
        // iv_offline.
        missingId:
        {
            id = R.id.cv_card_gif;
            CardView cvCardGif = ViewBindings.findChildViewById(rootView, id);
            if (cvCardGif == null) {
                break missingId;
            }

            id = R.id.fr_forbidden_mask;
            FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
            if (frForbiddenMask == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            // findChildViewById is generic, so assigning its result to a MagicImageView checks the
            // class at runtime. A plain view with this id throws ClassCastException here instead
            // of reaching the missing-view message.
            MagicImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_cover_backup;
            RatioImageView ivCoverBackup = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverBackup == null) {
                break missingId;
            }

            id = R.id.iv_cover_banner;
            RatioImageView ivCoverBanner = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverBanner == null) {
                break missingId;
            }

            id = R.id.iv_forbidden;
            ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
            if (ivForbidden == null) {
                break missingId;
            }

            id = R.id.iv_offline;
            ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
            if (ivOffline == null) {
                break missingId;
            }

            id = R.id.iv_tag;
            ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }

            id = R.id.ll_card_banner;
            LinearLayout llCardBanner = ViewBindings.findChildViewById(rootView, id);
            if (llCardBanner == null) {
                break missingId;
            }

            // nshParent is the root itself rather than a descendant. This cast runs after nine
            // successful lookups, so a root of the wrong type is reported with ClassCastException
            // only when those children exist, while any earlier missing child is reported first.
            NestedScrollableHost nshParent = (NestedScrollableHost) rootView;

            id = R.id.tv_action;
            TextView tvAction = ViewBindings.findChildViewById(rootView, id);
            if (tvAction == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again here and is the same instance as nshParent, so both
            // constructor arguments refer to one view.
            return new ViewHolderBannerCardGifBinding((NestedScrollableHost) rootView, cvCardGif,
                    frForbiddenMask, ivCover, ivCoverBackup, ivCoverBanner, ivForbidden, ivOffline,
                    ivTag, llCardBanner, nshParent, tvAction, tvSubTitle, tvTitle);
        }
        // This code is reached only by a break from a failed child lookup. id then holds one of
        // the twelve R.id constants, which getResourceName turns into a readable name for the
        // exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
