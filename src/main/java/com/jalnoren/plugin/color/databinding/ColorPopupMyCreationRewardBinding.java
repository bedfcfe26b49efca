/*
 * Wraps the popup layout that shows a creation reward, whose frame root holds a single reward
 * image. inflate builds the tree and calls bind, which finds the image by id and either returns a
 * binding or throws an exception naming the missing id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;

/**
 * Binding class for My Creation Reward.
 */
public final class ColorPopupMyCreationRewardBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final KidsImageView ivReward;

    /**
     * Called only by bind, with the found image and the root cast to FrameLayout.
     */
    private ColorPopupMyCreationRewardBinding(@NonNull FrameLayout rootView,
            @NonNull KidsImageView ivReward) {
        this.rootView = rootView;
        this.ivReward = ivReward;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ColorPopupMyCreationRewardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ColorPopupMyCreationRewardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so that this method controls attachment itself, while the
        // parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.color_popup_my_creation_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ColorPopupMyCreationRewardBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup the break can only fire for iv_reward, so the exception always
        // names that id.
        missingId: {
            id = R.id.iv_reward;
            KidsImageView ivReward = ViewBindings.findChildViewById(rootView, id);
            if (ivReward == null) {
                break missingId;
            }

            // A root that is not a FrameLayout makes this cast throw ClassCastException.
            return new ColorPopupMyCreationRewardBinding((FrameLayout) rootView, ivReward);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
