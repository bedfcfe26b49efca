/*
 * Wraps an inflated package-game comment layout, whose root is a LinearLayout, and exposes
 * eighteen of its child views as final fields. These cover a cover image and a video cover, like,
 * unlike and share containers, a rating bar, a comment text and three labels. Both inflate
 * overloads load the layout and pass the root to bind. bind resolves all eighteen ids in a fixed
 * order before it calls the private constructor, so a returned binding never has a null field. It
 * shares the fr_forbidden_mask, iv_cover, iv_forbidden, iv_offline and iv_tag ids with the
 * package-game binding. A layout lacking any of these ids fails bind with a NullPointerException.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderPackageGameCommentBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the given view to LinearLayout, so a root of another type
     * throws ClassCastException there.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout frForbiddenMask;

    @NonNull
    public final RatioImageView ivCover;

    /**
     * A second RatioImageView, separate from ivCover, found under iv_cover_video.
     */
    @NonNull
    public final RatioImageView ivCoverVideo;

    @NonNull
    public final ImageView ivForbidden;

    @NonNull
    public final ImageView ivIconLike;

    @NonNull
    public final ImageView ivIconUnlike;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final ImageView ivTag;

    @NonNull
    public final ImageView ivVideoIcon;

    /**
     * A MagicImageView under mgiv_icon_like. It is a different view from the plain ImageView
     * ivIconLike, so changing one does not affect the other.
     */
    @NonNull
    public final MagicImageView mgivIconLike;

    @NonNull
    public final AppCompatRatingBar rbStar;

    @NonNull
    public final RelativeLayout rlLike;

    @NonNull
    public final RelativeLayout rlShare;

    @NonNull
    public final RelativeLayout rlUnlike;

    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvLabel1;

    @NonNull
    public final TextView tvLabel2;

    @NonNull
    public final TextView tvLabel3;

    /**
     * Parameters come in the same order that bind finds the views. Because the constructor is
     * private, bind is the only way to get an instance.
     */
    private ViewHolderPackageGameCommentBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
            @NonNull RatioImageView ivCoverVideo, @NonNull ImageView ivForbidden,
            @NonNull ImageView ivIconLike, @NonNull ImageView ivIconUnlike,
            @NonNull ImageView ivOffline, @NonNull ImageView ivTag, @NonNull ImageView ivVideoIcon,
            @NonNull MagicImageView mgivIconLike, @NonNull AppCompatRatingBar rbStar,
            @NonNull RelativeLayout rlLike, @NonNull RelativeLayout rlShare,
            @NonNull RelativeLayout rlUnlike, @NonNull TextView tvComment,
            @NonNull TextView tvLabel1, @NonNull TextView tvLabel2, @NonNull TextView tvLabel3) {
        this.rootView = rootView;
        this.frForbiddenMask = frForbiddenMask;
        this.ivCover = ivCover;
        this.ivCoverVideo = ivCoverVideo;
        this.ivForbidden = ivForbidden;
        this.ivIconLike = ivIconLike;
        this.ivIconUnlike = ivIconUnlike;
        this.ivOffline = ivOffline;
        this.ivTag = ivTag;
        this.ivVideoIcon = ivVideoIcon;
        this.mgivIconLike = mgivIconLike;
        this.rbStar = rbStar;
        this.rlLike = rlLike;
        this.rlShare = rlShare;
        this.rlUnlike = rlUnlike;
        this.tvComment = tvComment;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderPackageGameCommentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params from a container, and the root is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPackageGameCommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params. Attaching waits for addView because
        // inflate with attach set would return the parent instead of this layout's root.
        View root = inflater.inflate(R.layout.view_holder_package_game_comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPackageGameCommentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run from fr_forbidden_mask down to tv_label_3. Each one first stores its id, so
        // id always names the view whose lookup failed.
        missingId: {
            id = R.id.fr_forbidden_mask;
            FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
            if (frForbiddenMask == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_cover_video;
            RatioImageView ivCoverVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivCoverVideo == null) {
                break missingId;
            }

            id = R.id.iv_forbidden;
            ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
            if (ivForbidden == null) {
                break missingId;
            }

            id = R.id.iv_icon_like;
            ImageView ivIconLike = ViewBindings.findChildViewById(rootView, id);
            if (ivIconLike == null) {
                break missingId;
            }

            id = R.id.iv_icon_unlike;
            ImageView ivIconUnlike = ViewBindings.findChildViewById(rootView, id);
            if (ivIconUnlike == null) {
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

            id = R.id.iv_video_icon;
            ImageView ivVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoIcon == null) {
                break missingId;
            }

            id = R.id.mgiv_icon_like;
            MagicImageView mgivIconLike = ViewBindings.findChildViewById(rootView, id);
            if (mgivIconLike == null) {
                break missingId;
            }

            id = R.id.rb_star;
            AppCompatRatingBar rbStar = ViewBindings.findChildViewById(rootView, id);
            if (rbStar == null) {
                break missingId;
            }

            id = R.id.rl_like;
            RelativeLayout rlLike = ViewBindings.findChildViewById(rootView, id);
            if (rlLike == null) {
                break missingId;
            }

            id = R.id.rl_share;
            RelativeLayout rlShare = ViewBindings.findChildViewById(rootView, id);
            if (rlShare == null) {
                break missingId;
            }

            id = R.id.rl_unlike;
            RelativeLayout rlUnlike = ViewBindings.findChildViewById(rootView, id);
            if (rlUnlike == null) {
                break missingId;
            }

            id = R.id.tv_comment;
            TextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            // The three labels are bound strictly as tv_label_1, tv_label_2 and tv_label_3. If
            // tv_label_2 is absent, the sixteen lookups before it succeed, and the exception names
            // tv_label_2 even if tv_label_3 is also missing.
            id = R.id.tv_label_1;
            TextView tvLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel1 == null) {
                break missingId;
            }

            id = R.id.tv_label_2;
            TextView tvLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel2 == null) {
                break missingId;
            }

            id = R.id.tv_label_3;
            TextView tvLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel3 == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups return non-null views.
            return new ViewHolderPackageGameCommentBinding((LinearLayout) rootView, frForbiddenMask,
                    ivCover, ivCoverVideo, ivForbidden, ivIconLike, ivIconUnlike, ivOffline, ivTag,
                    ivVideoIcon, mgivIconLike, rbStar, rlLike, rlShare, rlUnlike, tvComment,
                    tvLabel1, tvLabel2, tvLabel3);
        }
        // getResourceName gives the readable package:type/entry name of the failed id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
