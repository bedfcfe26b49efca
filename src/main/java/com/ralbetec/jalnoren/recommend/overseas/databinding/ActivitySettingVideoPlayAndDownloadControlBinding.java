/*
 * Gives typed access to the views of the layout activity_setting_video_play_and_download_control:
 * a ConstraintLayout root and sixteen required children. These are icon and marker image views,
 * RelativeLayout rows and three SwitchView toggles, each kept in a final field. Both inflate paths
 * inflate the layout detached and then hand the root to bind. bind looks up every child by ID in a
 * fixed order and only constructs the object when none is missing. A missing ID ends binding with
 * a NullPointerException carrying that ID's resource name, so layout edits that remove or rename a
 * listed ID break this class at runtime.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.SwitchView;

/**
 * Every child reference is public and final; callers read them straight from the instance and
 * cannot swap them after bind.
 */
public final class ActivitySettingVideoPlayAndDownloadControlBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way out, and it always returns the exact view that bind was
   * given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCacheWhilePlayingVideoIcon;

  @NonNull
  public final ImageView ivCacheWhilePlayingVideoRedPoint;

  @NonNull
  public final ImageView ivUseDataTrafficToDownloadVideoIcon;

  @NonNull
  public final ImageView ivUseDataTrafficToDownloadVideoRedPoint;

  @NonNull
  public final ImageView ivUseDataTrafficToPlayVideoIcon;

  @NonNull
  public final ImageView ivUseDataTrafficToPlayVideoRedPoint;

  @NonNull
  public final RelativeLayout rlCacheWhilePlaying;

  @NonNull
  public final RelativeLayout rlUseDataTrafficToDownload;

  @NonNull
  public final RelativeLayout rlUseDataTrafficToPlay;

  /**
   * The three switch fields require their views to be SwitchView instances; a plain view under one
   * of these IDs makes bind throw a ClassCastException when assigning it.
   */
  @NonNull
  public final SwitchView svCacheWhilePlayingVideoSwitch;

  @NonNull
  public final SwitchView svSeDataTrafficToDownloadVideoSwitch;

  @NonNull
  public final SwitchView svSeDataTrafficToPlayVideoSwitch;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private constructor reached only from bind, after each argument has passed its null check, so
   * callers can rely on every field being set.
   */
  private ActivitySettingVideoPlayAndDownloadControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivCacheWhilePlayingVideoIcon,
      @NonNull ImageView ivCacheWhilePlayingVideoRedPoint,
      @NonNull ImageView ivUseDataTrafficToDownloadVideoIcon,
      @NonNull ImageView ivUseDataTrafficToDownloadVideoRedPoint,
      @NonNull ImageView ivUseDataTrafficToPlayVideoIcon,
      @NonNull ImageView ivUseDataTrafficToPlayVideoRedPoint,
      @NonNull RelativeLayout rlCacheWhilePlaying,
      @NonNull RelativeLayout rlUseDataTrafficToDownload,
      @NonNull RelativeLayout rlUseDataTrafficToPlay, @NonNull SwitchView svCacheWhilePlayingVideoSwitch,
      @NonNull SwitchView svSeDataTrafficToDownloadVideoSwitch,
      @NonNull SwitchView svSeDataTrafficToPlayVideoSwitch, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivCacheWhilePlayingVideoIcon = ivCacheWhilePlayingVideoIcon;
    this.ivCacheWhilePlayingVideoRedPoint = ivCacheWhilePlayingVideoRedPoint;
    this.ivUseDataTrafficToDownloadVideoIcon = ivUseDataTrafficToDownloadVideoIcon;
    this.ivUseDataTrafficToDownloadVideoRedPoint = ivUseDataTrafficToDownloadVideoRedPoint;
    this.ivUseDataTrafficToPlayVideoIcon = ivUseDataTrafficToPlayVideoIcon;
    this.ivUseDataTrafficToPlayVideoRedPoint = ivUseDataTrafficToPlayVideoRedPoint;
    this.rlCacheWhilePlaying = rlCacheWhilePlaying;
    this.rlUseDataTrafficToDownload = rlUseDataTrafficToDownload;
    this.rlUseDataTrafficToPlay = rlUseDataTrafficToPlay;
    this.svCacheWhilePlayingVideoSwitch = svCacheWhilePlayingVideoSwitch;
    this.svSeDataTrafficToDownloadVideoSwitch = svSeDataTrafficToDownloadVideoSwitch;
    this.svSeDataTrafficToPlayVideoSwitch = svSeDataTrafficToPlayVideoSwitch;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the stored ConstraintLayout itself, which is the view an activity shows or a parent
   * holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving placement of getRoot() to the caller.
   */
  @NonNull
  public static ActivitySettingVideoPlayAndDownloadControlBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingVideoPlayAndDownloadControlBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so root is always the layout's
    // top view as bind expects, while parent, when given, still shapes its LayoutParams.
    View root = inflater.inflate(R.layout.activity_setting_video_play_and_download_control, parent, false);
    // True here requires a non-null parent, because addView is then called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching and only inspects root's own subtree.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingVideoPlayAndDownloadControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup and is reported.
    int id;
    // break missingId jumps past the return to the exception code; id keeps the ID of the lookup
    // that failed. For example, if the three image views before it are found but
    // iv_cache_while_playing_video_red_point is absent, id holds that ID when the error is built.
    missingId: {
      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_cache_while_playing_video_icon;
      ImageView ivCacheWhilePlayingVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCacheWhilePlayingVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_cache_while_playing_video_red_point;
      ImageView ivCacheWhilePlayingVideoRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivCacheWhilePlayingVideoRedPoint == null) {
        break missingId;
      }

      id = R.id.iv_use_data_traffic_to_download_video_icon;
      ImageView ivUseDataTrafficToDownloadVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUseDataTrafficToDownloadVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_use_data_traffic_to_download_video_red_point;
      ImageView ivUseDataTrafficToDownloadVideoRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivUseDataTrafficToDownloadVideoRedPoint == null) {
        break missingId;
      }

      id = R.id.iv_use_data_traffic_to_play_video_icon;
      ImageView ivUseDataTrafficToPlayVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUseDataTrafficToPlayVideoIcon == null) {
        break missingId;
      }

      id = R.id.iv_use_data_traffic_to_play_video_red_point;
      ImageView ivUseDataTrafficToPlayVideoRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivUseDataTrafficToPlayVideoRedPoint == null) {
        break missingId;
      }

      id = R.id.rl_cache_while_playing;
      RelativeLayout rlCacheWhilePlaying = ViewBindings.findChildViewById(rootView, id);
      if (rlCacheWhilePlaying == null) {
        break missingId;
      }

      id = R.id.rl_use_data_traffic_to_download;
      RelativeLayout rlUseDataTrafficToDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlUseDataTrafficToDownload == null) {
        break missingId;
      }

      id = R.id.rl_use_data_traffic_to_play;
      RelativeLayout rlUseDataTrafficToPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlUseDataTrafficToPlay == null) {
        break missingId;
      }

      id = R.id.sv_cache_while_playing_video_switch;
      SwitchView svCacheWhilePlayingVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (svCacheWhilePlayingVideoSwitch == null) {
        break missingId;
      }

      // The lookup order follows the constructor's argument order, so the first absent ID in this
      // sequence is the one reported, even when several are missing.
      id = R.id.sv_se_data_traffic_to_download_video_switch;
      SwitchView svSeDataTrafficToDownloadVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (svSeDataTrafficToDownloadVideoSwitch == null) {
        break missingId;
      }

      id = R.id.sv_se_data_traffic_to_play_video_switch;
      SwitchView svSeDataTrafficToPlayVideoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (svSeDataTrafficToPlayVideoSwitch == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All sixteen children were found by this point; the root cast can still throw a
      // ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivitySettingVideoPlayAndDownloadControlBinding((ConstraintLayout) rootView,
          flToolbar, ivBack, ivBg, ivCacheWhilePlayingVideoIcon, ivCacheWhilePlayingVideoRedPoint,
          ivUseDataTrafficToDownloadVideoIcon, ivUseDataTrafficToDownloadVideoRedPoint,
          ivUseDataTrafficToPlayVideoIcon, ivUseDataTrafficToPlayVideoRedPoint,
          rlCacheWhilePlaying, rlUseDataTrafficToDownload, rlUseDataTrafficToPlay,
          svCacheWhilePlayingVideoSwitch, svSeDataTrafficToDownloadVideoSwitch,
          svSeDataTrafficToPlayVideoSwitch, tvTitle);
    }
    // Converts the failed numeric ID into its full package:id/name resource name, so the error
    // text names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException with this message rather than a null
    // field, so no half-built binding ever reaches a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
