/*
 * Wraps an inflated package-game item layout, whose root is a FrameLayout, and exposes five of its
 * child views as final fields. Both inflate overloads load the layout and pass the root to bind.
 * bind looks up each child by id in a fixed order and only then calls the private constructor, so
 * every field is set once and is non-null. If a child is missing, bind throws a
 * NullPointerException naming the first absent id rather than returning a partial object.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderPackageGameBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the given view to FrameLayout, so a root of another type
     * fails with ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frForbiddenMask;

    @NonNull
    public final RatioImageView ivCover;

    @NonNull
    public final ImageView ivForbidden;

    @NonNull
    public final ImageView ivOffline;

    @NonNull
    public final ImageView ivTag;

    private ViewHolderPackageGameBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
            @NonNull ImageView ivForbidden, @NonNull ImageView ivOffline, @NonNull ImageView ivTag) {
        this.rootView = rootView;
        this.frForbiddenMask = frForbiddenMask;
        this.ivCover = ivCover;
        this.ivForbidden = ivForbidden;
        this.ivOffline = ivOffline;
        this.ivTag = ivTag;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderPackageGameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPackageGameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is deferred because inflate with attach set returns the parent, and bind needs
        // the layout's own root.
        View root = inflater.inflate(R.layout.view_holder_package_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPackageGameBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Ids are checked from fr_forbidden_mask to iv_tag. If both iv_cover and iv_tag are
        // absent, id still holds iv_cover when the block is left, so only iv_cover is reported.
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

            return new ViewHolderPackageGameBinding((FrameLayout) rootView, frForbiddenMask,
                    ivCover, ivForbidden, ivOffline, ivTag);
        }
        // getResourceName turns the int id into its readable package:type/entry form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
