/*
 * Wraps an inflated empty-page layout, a FrameLayout holding a state image and a tips text. Both
 * inflate overloads load the layout and pass the root to bind. bind finds both children by id
 * before it calls the private constructor, so neither field is ever null. A missing child raises a
 * NullPointerException that names its id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderPageEmptyBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the given view to FrameLayout, so any other root type throws
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final TextView tvTips;

    private ViewHolderPageEmptyBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivState,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivState = ivState;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderPageEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPageEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. The root is attached afterwards so that bind
        // gets the layout's own root and not the parent.
        View root = inflater.inflate(R.layout.view_holder_page_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPageEmptyBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // iv_state is checked before tv_tips. With both missing, the message names only iv_state.
        missingId: {
            id = R.id.iv_state;
            ImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Reached only when both lookups found their views.
            return new ViewHolderPageEmptyBinding((FrameLayout) rootView, ivState, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
