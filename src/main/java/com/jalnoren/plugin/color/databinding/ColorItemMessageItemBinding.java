/*
 * Binds the thirteen child views of the color_item_message_item layout into typed public fields.
 * These include three AvatarLayout views, three matching AutoRoundImageView heads and a fourth
 * AutoRoundImageView for the theme. inflate builds the view tree, attaches it only when asked, and
 * passes the root to bind. bind looks up each id in a fixed order and constructs the binding only
 * when all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

@SuppressWarnings("ALL")
public final class ColorItemMessageItemBinding implements ViewBinding {
    @NonNull
    private final AutoConstraintLayout rootView;

    /**
     * The numbered avatar layouts and heads are separate fields; bind requires all three of each,
     * so a layout variant with fewer of them fails to bind.
     */
    @NonNull
    public final AvatarLayout avatarLayout1;

    @NonNull
    public final AvatarLayout avatarLayout2;

    @NonNull
    public final AvatarLayout avatarLayout3;

    @NonNull
    public final AutoRoundImageView ivHead1;

    @NonNull
    public final AutoRoundImageView ivHead2;

    @NonNull
    public final AutoRoundImageView ivHead3;

    @NonNull
    public final AutoRoundImageView ivTheme;

    @NonNull
    public final ImageView ivTime;

    @NonNull
    public final Space spCenter;

    @NonNull
    public final Space spContent;

    @NonNull
    public final Space spLeft;

    @NonNull
    public final AutoTextView tvMessage;

    @NonNull
    public final AutoTextView tvTime;

    /**
     * Private; the thirteen children arrive here only after bind has confirmed each one is
     * non-null.
     */
    private ColorItemMessageItemBinding(@NonNull AutoConstraintLayout rootView,
            @NonNull AvatarLayout avatarLayout1, @NonNull AvatarLayout avatarLayout2,
            @NonNull AvatarLayout avatarLayout3, @NonNull AutoRoundImageView ivHead1,
            @NonNull AutoRoundImageView ivHead2, @NonNull AutoRoundImageView ivHead3,
            @NonNull AutoRoundImageView ivTheme, @NonNull ImageView ivTime,
            @NonNull Space spCenter, @NonNull Space spContent, @NonNull Space spLeft,
            @NonNull AutoTextView tvMessage, @NonNull AutoTextView tvTime) {
        this.rootView = rootView;
        this.avatarLayout1 = avatarLayout1;
        this.avatarLayout2 = avatarLayout2;
        this.avatarLayout3 = avatarLayout3;
        this.ivHead1 = ivHead1;
        this.ivHead2 = ivHead2;
        this.ivHead3 = ivHead3;
        this.ivTheme = ivTheme;
        this.ivTime = ivTime;
        this.spCenter = spCenter;
        this.spContent = spContent;
        this.spLeft = spLeft;
        this.tvMessage = tvMessage;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public AutoConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the root's layout_* attributes are not
     * applied by the inflater.
     */
    @NonNull
    public static ColorItemMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemMessageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; parent only lends layout params. If attachToParent is true,
        // parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.color_item_message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks ids in this order: the three avatar layouts, the three heads, then iv_theme, iv_time,
     * the three spaces, tv_message and tv_time.
     */
    @NonNull
    public static ColorItemMessageItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            // Each failed lookup breaks out of the labeled block with id left at the id being
            // searched for.
            id = R.id.avatar_layout_1;
            AvatarLayout avatarLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout1 == null) {
                break missingId;
            }

            id = R.id.avatar_layout_2;
            AvatarLayout avatarLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout2 == null) {
                break missingId;
            }

            id = R.id.avatar_layout_3;
            AvatarLayout avatarLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout3 == null) {
                break missingId;
            }

            id = R.id.iv_head_1;
            AutoRoundImageView ivHead1 = ViewBindings.findChildViewById(rootView, id);
            if (ivHead1 == null) {
                break missingId;
            }

            id = R.id.iv_head_2;
            AutoRoundImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
            if (ivHead2 == null) {
                break missingId;
            }

            id = R.id.iv_head_3;
            AutoRoundImageView ivHead3 = ViewBindings.findChildViewById(rootView, id);
            if (ivHead3 == null) {
                break missingId;
            }

            // Cast by type: if the view under iv_theme is not an AutoRoundImageView, the
            // assignment throws ClassCastException instead of breaking.
            id = R.id.iv_theme;
            AutoRoundImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
            if (ivTheme == null) {
                break missingId;
            }

            id = R.id.iv_time;
            ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
            if (ivTime == null) {
                break missingId;
            }

            id = R.id.sp_center;
            Space spCenter = ViewBindings.findChildViewById(rootView, id);
            if (spCenter == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            id = R.id.sp_left;
            Space spLeft = ViewBindings.findChildViewById(rootView, id);
            if (spLeft == null) {
                break missingId;
            }

            id = R.id.tv_message;
            AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tv_time;
            AutoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // The root is cast only here, after all thirteen children are found; a root of another
            // type throws ClassCastException.
            return new ColorItemMessageItemBinding((AutoConstraintLayout) rootView, avatarLayout1,
                    avatarLayout2, avatarLayout3, ivHead1, ivHead2, ivHead3, ivTheme, ivTime,
                    spCenter, spContent, spLeft, tvMessage, tvTime);
        }
        // For example, if avatar_layout_2 and iv_head_3 are both missing, the lookup stops at
        // avatar_layout_2, so only that name reaches the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
