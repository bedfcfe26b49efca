/*
 * A Glide Target whose load and lifecycle callbacks all do nothing, so a subclass overrides only
 * the ones it needs. It reports the original image size at once and keeps the request Glide
 * assigns, handing it back through getRequest so Glide can reuse or clear it.
 */
package com.ralbetec.jalnoren.ad.core.internal.widget;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public class BaseGlideTarget<R> implements Target<R> {
    @Nullable
    private Request request;

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition) {

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {

    }


    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
            // Answering synchronously with SIZE_ORIGINAL lets Glide load the resource at its
            // native dimensions without waiting for any view measurement, so removeCallback has
            // nothing pending to drop.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {

    }

    @Nullable
    @Override
    public Request getRequest() {
        // Returns the request most recently set on this target, if any.
        return request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
