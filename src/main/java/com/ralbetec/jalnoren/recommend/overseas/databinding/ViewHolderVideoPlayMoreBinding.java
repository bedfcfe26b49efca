/*
 * Binds layout view_holder_video_play_more to final fields: a LinearLayout root holding four
 * ImageViews, a nested LinearLayout, a ProgressBar and three TextViews. Both inflate overloads end
 * in bind, which looks the nine children up one by one in a fixed order. It returns an instance
 * only if all are found, else it throws naming the first that is absent. Callers then read or
 * change the views through the fields, and attach or show the tree through getRoot.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderVideoPlayMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivLock;

  /**
   * A LinearLayout found below the root, distinct from rootView even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout llDeviceStatusContainer;

  /**
   * Typed as ProgressBar, so the view with ID pb_battery must be a ProgressBar or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ProgressBar pbBattery;

  @NonNull
  public final TextView tvNetStatus;

  @NonNull
  public final TextView tvRestBattery;

  @NonNull
  public final TextView tvTime;

  private ViewHolderVideoPlayMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCollection, @NonNull ImageView ivDownload,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivLock,
      @NonNull LinearLayout llDeviceStatusContainer, @NonNull ProgressBar pbBattery,
      @NonNull TextView tvNetStatus, @NonNull TextView tvRestBattery, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCollection = ivCollection;
    this.ivDownload = ivDownload;
    this.ivForbidden = ivForbidden;
    this.ivLock = ivLock;
    this.llDeviceStatusContainer = llDeviceStatusContainer;
    this.pbBattery = pbBattery;
    this.tvNetStatus = tvNetStatus;
    this.tvRestBattery = tvRestBattery;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVideoPlayMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoPlayMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it; the addView below then needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_holder_video_play_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVideoPlayMoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run in field order, iv_collection through tv_time, and each writes id before
    // searching; with iv_lock and tv_time both absent, the break fires at iv_lock and only that
    // one is reported.
    missingId: {
      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_forbidden;
      ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
      if (ivForbidden == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ll_device_status_container;
      // Like every lookup here, this succeeds only if the view found has this class or a subclass,
      // else the assignment throws ClassCastException rather than breaking.
      LinearLayout llDeviceStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceStatusContainer == null) {
        break missingId;
      }

      id = R.id.pb_battery;
      ProgressBar pbBattery = ViewBindings.findChildViewById(rootView, id);
      if (pbBattery == null) {
        break missingId;
      }

      id = R.id.tv_net_status;
      TextView tvNetStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvNetStatus == null) {
        break missingId;
      }

      id = R.id.tv_rest_battery;
      TextView tvRestBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvRestBattery == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new ViewHolderVideoPlayMoreBinding((LinearLayout) rootView, ivCollection, ivDownload,
          ivForbidden, ivLock, llDeviceStatusContainer, pbBattery, tvNetStatus, tvRestBattery,
          tvTime);
    }
    // Example: if every view up to tv_rest_battery is found but tv_time is absent, id holds
    // R.id.tv_time and the message ends in a name of the form package:id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
