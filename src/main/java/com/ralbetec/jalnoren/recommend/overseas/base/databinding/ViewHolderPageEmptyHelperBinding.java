/*
 * Wraps an inflated empty-page layout with a helper line. It is a FrameLayout holding a state
 * image and two TextViews, tvHelper and tvTips. Both inflate overloads load the layout and pass
 * the root to bind. bind resolves the three children by id before it calls the private
 * constructor, so a returned binding has no null field. A missing child makes bind throw a
 * NullPointerException naming its id.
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

public final class ViewHolderPageEmptyHelperBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the given view to FrameLayout, so another root type throws
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final TextView tvHelper;

    @NonNull
    public final TextView tvTips;

    private ViewHolderPageEmptyHelperBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView ivState, @NonNull TextView tvHelper, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivState = ivState;
        this.tvHelper = tvHelper;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderPageEmptyHelperBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPageEmptyHelperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params. Attaching is done separately so bind
        // sees the layout's root rather than the parent.
        View root = inflater.inflate(R.layout.view_holder_page_empty_helper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPageEmptyHelperBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The order is iv_state, tv_helper, then tv_tips. If tv_helper is absent, ivState is found
        // and the message names tv_helper even when tv_tips is missing too.
        missingId: {
            id = R.id.iv_state;
            ImageView ivState = ViewBindings.findChildViewById(rootView, id);
            if (ivState == null) {
                break missingId;
            }

            id = R.id.tv_helper;
            TextView tvHelper = ViewBindings.findChildViewById(rootView, id);
            if (tvHelper == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            return new ViewHolderPageEmptyHelperBinding((FrameLayout) rootView, ivState, tvHelper,
                    tvTips);
        }
        // getResourceName turns the failed int id into its readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
