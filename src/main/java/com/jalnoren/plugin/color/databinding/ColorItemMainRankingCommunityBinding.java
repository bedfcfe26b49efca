/*
 * Binds the views of the color_item_main_ranking_community layout into one object whose public
 * fields give typed, non-null access to each child view. Callers either call inflate, which
 * inflates the layout and then calls bind, or call bind directly on a view they already have. bind
 * looks up seventeen children by id in a fixed order and builds the instance only if every one is
 * found. The first missing id is turned into a resource name and thrown as a NullPointerException.
 * itemContentLayout is not looked up by id; it is the root itself.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.color.widgets.FitCircleImageView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

@SuppressWarnings("ALL")
public final class ColorItemMainRankingCommunityBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as itemContentLayout, because bind passes the
     * root view in for both.
     */
    @NonNull
    private final AutoConstraintLayout rootView;

    @NonNull
    public final AvatarView avatarView;

    @NonNull
    public final AutoConstraintLayout clButton;

    @NonNull
    public final ConstraintLayout clHead;

    /**
     * Not found by id: bind fills it with rootView cast to AutoConstraintLayout, so it is
     * identical to getRoot().
     */
    @NonNull
    public final AutoConstraintLayout itemContentLayout;

    @NonNull
    public final AutoRoundImageView iv;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final AppCompatImageView ivButton;

    @NonNull
    public final FitCircleImageView ivHead;

    @NonNull
    public final KidsImageView ivLike;

    @NonNull
    public final ColorLoadingView loading;

    @NonNull
    public final Space spAvatar;

    @NonNull
    public final Space spContent;

    @NonNull
    public final Space spLike;

    @NonNull
    public final Space spRight;

    @NonNull
    public final AutoTextView tvName;

    @NonNull
    public final AutoTextView tvNum;

    @NonNull
    public final AppCompatImageView vBgHead;

    @NonNull
    public final View vImage;

    private ColorItemMainRankingCommunityBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AvatarView avatarView, @NonNull AutoConstraintLayout clButton,
            @NonNull ConstraintLayout clHead, @NonNull AutoConstraintLayout itemContentLayout,
            @NonNull AutoRoundImageView iv, @NonNull ImageView ivBg,
            @NonNull AppCompatImageView ivButton, @NonNull FitCircleImageView ivHead,
            @NonNull KidsImageView ivLike, @NonNull ColorLoadingView loading,
            @NonNull Space spAvatar, @NonNull Space spContent, @NonNull Space spLike,
            @NonNull Space spRight, @NonNull AutoTextView tvName, @NonNull AutoTextView tvNum,
            @NonNull AppCompatImageView vBgHead, @NonNull View vImage) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.clButton = clButton;
        this.clHead = clHead;
        this.itemContentLayout = itemContentLayout;
        this.iv = iv;
        this.ivBg = ivBg;
        this.ivButton = ivButton;
        this.ivHead = ivHead;
        this.ivLike = ivLike;
        this.loading = loading;
        this.spAvatar = spAvatar;
        this.spContent = spContent;
        this.spLike = spLike;
        this.spRight = spRight;
        this.tvName = tvName;
        this.tvNum = tvNum;
        this.vBgHead = vBgHead;
        this.vImage = vImage;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has nothing to build layout params from, so the root's layout_*
     * attributes are not applied until some container adds the view.
     */
    @NonNull
    public static ColorItemMainRankingCommunityBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemMainRankingCommunityBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here: parent only supplies layout params, and attaching is
        // done by the addView below. If attachToParent is true, parent must be non-null, or
        // addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.color_item_main_ranking_community, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the same root whether or not it was attached, so lookups never depend on
        // the parent's other children.
        return bind(root);
    }

    /**
     * Fails fast: a layout that lacks any required id, or has one on a view of another class,
     * yields an exception rather than a partial binding.
     */
    @NonNull
    public static ColorItemMainRankingCommunityBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // The labeled block lets each failed lookup break straight to the throw below, with id
        // still holding the id that was being searched for.
        missingId: {
            id = R.id.avatarView;
            // findChildViewById is generic, so the assignment casts to AvatarView; a view of
            // another class under this id gives a ClassCastException, not a null.
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.cl_button;
            AutoConstraintLayout clButton = ViewBindings.findChildViewById(rootView, id);
            if (clButton == null) {
                break missingId;
            }

            id = R.id.cl_head;
            ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
            if (clHead == null) {
                break missingId;
            }

            // The cast comes after the first three lookups, so a missing avatarView, cl_button or
            // cl_head is reported before a root of the wrong type would throw a
            // ClassCastException.
            AutoConstraintLayout itemContentLayout = (AutoConstraintLayout) rootView;

            id = R.id.iv;
            AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
            if (iv == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_button;
            AppCompatImageView ivButton = ViewBindings.findChildViewById(rootView, id);
            if (ivButton == null) {
                break missingId;
            }

            id = R.id.iv_head;
            FitCircleImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = R.id.iv_like;
            KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.loading;
            ColorLoadingView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.sp_avatar;
            Space spAvatar = ViewBindings.findChildViewById(rootView, id);
            if (spAvatar == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            id = R.id.sp_like;
            Space spLike = ViewBindings.findChildViewById(rootView, id);
            if (spLike == null) {
                break missingId;
            }

            id = R.id.sp_right;
            Space spRight = ViewBindings.findChildViewById(rootView, id);
            if (spRight == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_num;
            AutoTextView tvNum = ViewBindings.findChildViewById(rootView, id);
            if (tvNum == null) {
                break missingId;
            }

            id = R.id.v_bg_head;
            AppCompatImageView vBgHead = ViewBindings.findChildViewById(rootView, id);
            if (vBgHead == null) {
                break missingId;
            }

            id = R.id.v_image;
            View vImage = ViewBindings.findChildViewById(rootView, id);
            if (vImage == null) {
                break missingId;
            }

            // Reached only when all seventeen lookups succeeded; the root is cast again here to
            // fill rootView, so the same object lands in two fields.
            return new ColorItemMainRankingCommunityBinding((AutoConstraintLayout) rootView,
                    avatarView, clButton, clHead, itemContentLayout, iv, ivBg, ivButton, ivHead,
                    ivLike, loading, spAvatar, spContent, spLike, spRight, tvName, tvNum, vBgHead,
                    vImage);
        }
        // Turns the int id back into a readable name. For example, if tv_name is absent but every
        // id before it was found, id still equals R.id.tv_name, and the message ends in
        // id/tv_name.
        String missingId = rootView.getResources().getResourceName(id);
        // Every earlier lookup has passed by this point, so the name reported is the first missing
        // one in lookup order, not necessarily the only one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
