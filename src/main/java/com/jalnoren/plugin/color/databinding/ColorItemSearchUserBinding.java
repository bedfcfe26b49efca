/*
 * Wraps the search-user row layout in a holder with five typed child views under a
 * constraint-layout root. Either inflate overload builds the tree and delegates to bind. bind
 * resolves the avatar, spacer, nickname, user id and line in that order and throws on the first
 * one that is absent. The root is only cast, never looked up.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;

public final class ColorItemSearchUserBinding implements ViewBinding {
    @NonNull
    private final com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView;

    @NonNull
    public final AvatarView ivAvatar;

    @NonNull
    public final Space spContent;

    @NonNull
    public final com.taldavex.magina.autolayout.widget.AutoTextView tvNickname;

    @NonNull
    public final com.taldavex.magina.autolayout.widget.AutoTextView tvUserId;

    @NonNull
    public final View vLine;

    /**
     * Private, so instances only come from bind, which has already checked that every argument is
     * non-null.
     */
    private ColorItemSearchUserBinding(
            @NonNull com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout rootView,
            @NonNull AvatarView ivAvatar, @NonNull Space spContent,
            @NonNull com.taldavex.magina.autolayout.widget.AutoTextView tvNickname,
            @NonNull com.taldavex.magina.autolayout.widget.AutoTextView tvUserId, @NonNull View vLine) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.spContent = spContent;
        this.tvNickname = tvNickname;
        this.tvUserId = tvUserId;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for a detached row; the caller adds getRoot() to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always receives attachToRoot false, so it returns the row root rather than
        // the parent. Attaching, when asked, happens through addView here, so bind still gets the
        // row root.
        View root = inflater.inflate(R.layout.color_item_search_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorItemSearchUserBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each lookup stores its id before searching, so a break leaves id naming
        // the first missing view. For example, if tv_nickname is absent, avatar and spacer pass,
        // the block exits, and the message names tv_nickname without testing tv_user_id or v_line.
        missingId: {
            id = R.id.iv_avatar;
            // findChildViewById searches only the root's descendants, not the root itself. The
            // result is cast to the declared type, so a view of another class throws
            // ClassCastException.
            AvatarView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.sp_content;
            Space spContent = ViewBindings.findChildViewById(rootView, id);
            if (spContent == null) {
                break missingId;
            }

            id = R.id.tv_nickname;
            com.taldavex.magina.autolayout.widget.AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = R.id.tv_user_id;
            com.taldavex.magina.autolayout.widget.AutoTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
            if (tvUserId == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // Reached only when all five lookups succeed. The root cast fails if the layout's root
            // is not an AutoConstraintLayout.
            return new ColorItemSearchUserBinding((com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout) rootView, ivAvatar,
                    spContent, tvNickname, tvUserId, vLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
