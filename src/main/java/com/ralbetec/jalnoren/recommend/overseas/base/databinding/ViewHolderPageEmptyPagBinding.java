/*
 * Wraps an inflated empty-page layout that adds a MagicImageView icon. It is a FrameLayout holding
 * that icon, a state ImageView and a tips TextView. Both inflate overloads load the layout and
 * pass the root to bind. bind finds the three children by id before it calls the private
 * constructor, so every field of a returned binding is non-null. Any missing child ends bind with
 * a NullPointerException naming its id.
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

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderPageEmptyPagBinding implements ViewBinding {

    /**
     * Returned by getRoot. bind casts the given view to FrameLayout, so another root type throws
     * ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * A MagicImageView under iv_icon, separate from the plain ImageView ivState.
     */
    @NonNull
    public final MagicImageView ivIcon;

    @NonNull
    public final ImageView ivState;

    @NonNull
    public final TextView tvTips;

    private ViewHolderPageEmptyPagBinding(@NonNull FrameLayout rootView,
            @NonNull MagicImageView ivIcon, @NonNull ImageView ivState, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.ivState = ivState;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewHolderPageEmptyPagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewHolderPageEmptyPagBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens afterwards so bind gets this
        // layout's root and not the parent.
        View root = inflater.inflate(R.layout.view_holder_page_empty_pag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewHolderPageEmptyPagBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The order is iv_icon, iv_state, then tv_tips. With iv_icon missing, no other lookup runs
        // and the message names iv_icon.
        missingId: {
            id = R.id.iv_icon;
            MagicImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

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

            return new ViewHolderPageEmptyPagBinding((FrameLayout) rootView, ivIcon, ivState,
                    tvTips);
        }
        // getResourceName yields the readable package:type/entry form of the failed id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
