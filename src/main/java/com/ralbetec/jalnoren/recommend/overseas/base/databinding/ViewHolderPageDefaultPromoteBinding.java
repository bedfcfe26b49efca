/*
 * Wraps an inflated default-promote page layout whose root is a NestedScrollableHost holding one
 * RatioImageView cover. Both inflate overloads load the layout and pass the root to bind. bind
 * looks up the cover by id, takes the root itself as nshParent, and only then builds the binding.
 * A missing cover makes bind throw a NullPointerException naming the iv_cover id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;

public final class ViewHolderPageDefaultPromoteBinding implements ViewBinding {

    @NonNull
    private final NestedScrollableHost rootView;

    @NonNull
    public final RatioImageView ivCover;

    /**
     * The same object as rootView, so nshParent and getRoot() return one view.
     */
    @NonNull
    public final NestedScrollableHost nshParent;

    private ViewHolderPageDefaultPromoteBinding(@NonNull NestedScrollableHost rootView,
            @NonNull RatioImageView ivCover, @NonNull NestedScrollableHost nshParent) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.nshParent = nshParent;
    }

    @Override
    @NonNull
    public NestedScrollableHost getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderPageDefaultPromoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPageDefaultPromoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for the root's layout params. Attaching is done separately so
        // bind receives this layout's root and not the parent.
        View root = inflater.inflate(R.layout.view_holder_page_default_promote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPageDefaultPromoteBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_cover;
            RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root is taken by cast
            // instead. A root that is not a NestedScrollableHost fails here with
            // ClassCastException.
            NestedScrollableHost nshParent = (NestedScrollableHost) rootView;

            return new ViewHolderPageDefaultPromoteBinding((NestedScrollableHost) rootView, ivCover,
                    nshParent);
        }
        // The only id that can reach this point is iv_cover.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
