/*
 * Binds the mini-program search result row layout to typed references for its four child views.
 * Callers either inflate the layout through one of the inflate methods or pass an already-inflated
 * view to bind. Both paths end in bind, which looks each required view up by id and fails with a
 * NullPointerException naming the first one that is missing.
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

public final class ViewHolderSearchResultMiniProgramBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout frForbiddenMask;

    @NonNull
    public final RatioImageView ivCover;

    @NonNull
    public final ImageView ivForbidden;

    @NonNull
    public final ImageView ivTag;

    /**
     * Private, so instances come only from bind, after every child view has been found.
     */
    private ViewHolderSearchResultMiniProgramBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
            @NonNull ImageView ivForbidden, @NonNull ImageView ivTag) {
        this.rootView = rootView;
        this.frForbiddenMask = frForbiddenMask;
        this.ivCover = ivCover;
        this.ivForbidden = ivForbidden;
        this.ivTag = ivTag;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderSearchResultMiniProgramBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderSearchResultMiniProgramBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when a parent is given, so the parent's layout
        // params still apply. The root is added explicitly just below, which means parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_holder_search_result_mini_program, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderSearchResultMiniProgramBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the id before searching, so a break leaves id holding the first missing
        // view. For example, if iv_cover is absent, id equals R.id.iv_cover when the exception is
        // built.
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

            id = R.id.iv_tag;
            ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
            if (ivTag == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a FrameLayout. Any other root type
            // throws ClassCastException here.
            return new ViewHolderSearchResultMiniProgramBinding((FrameLayout) rootView, frForbiddenMask, ivCover,
                    ivForbidden, ivTag);
        }
        // getResourceName turns the numeric id into its readable package:type/name form for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
