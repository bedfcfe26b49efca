/*
 * A Glide Target that does nothing on load events by default, so subclasses override only the
 * callbacks they need, such as onResourceReady. It asks for the resource at its original size and
 * keeps the request Glide assigns, so Glide can read it back through getRequest.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target 父类
 */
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
    // Reporting SIZE_ORIGINAL for both sides asks Glide for the resource's own dimensions instead
    // of a measured view size. The callback is answered at once, so removeCallback has nothing
    // pending to remove.
    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
  }

  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
  }

  /**
   * Keeps the request Glide sets, so it can be cleared through this target.
   */
  @Override
  public void setRequest(@Nullable Request request) {
    this.request = request;
  }

  @Nullable
  @Override
  public Request getRequest() {
    return request;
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
