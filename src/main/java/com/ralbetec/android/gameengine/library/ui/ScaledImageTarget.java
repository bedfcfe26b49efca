/*
 * Glide target that passes each loaded drawable to LoadingViewManager.setScaledImage. The
 * loadingViewManager field must be set before the load completes.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ScaledImageTarget extends CustomTarget<Drawable> {

    /**
     * Package-private and assigned by the code that starts the load.
     */
    LoadingViewManager loadingViewManager;

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        loadingViewManager.setScaledImage(resource);
    }

    /**
     * Leaves the background image untouched when Glide clears the request.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }
}
