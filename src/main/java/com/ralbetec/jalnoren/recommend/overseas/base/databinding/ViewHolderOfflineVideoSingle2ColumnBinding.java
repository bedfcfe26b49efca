/*
 * Holds references to the eleven child views of a list-item layout rooted at a RelativeLayout:
 * four CircleProgressView instances, a CardView, a FrameLayout, a RatioImageView, three ImageViews
 * and one TextView. Compared with the one-column binding it has no ivSelectState, tvFileSize or
 * tvSubTitle. Inflation and binding follow the same path, with each child looked up by id in a
 * fixed order before the holder is built.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.CircleProgressView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderOfflineVideoSingle2ColumnBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type fixes the layout's root to a RelativeLayout, because bind casts
   * the root it is given to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressView cpvDownloading;

  @NonNull
  public final CircleProgressView cpvError;

  @NonNull
  public final CircleProgressView cpvPause;

  @NonNull
  public final CircleProgressView cpvWaiting;

  @NonNull
  public final CardView cvDownloadStateContainer;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which passes every view only after it has been found.
   */
  private ViewHolderOfflineVideoSingle2ColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView cpvDownloading, @NonNull CircleProgressView cpvError,
      @NonNull CircleProgressView cpvPause, @NonNull CircleProgressView cpvWaiting,
      @NonNull CardView cvDownloadStateContainer, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden, @NonNull ImageView ivPlay,
      @NonNull ImageView ivTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cpvDownloading = cpvDownloading;
    this.cpvError = cpvError;
    this.cpvPause = cpvPause;
    this.cpvWaiting = cpvWaiting;
    this.cvDownloadStateContainer = cvDownloadStateContainer;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attachment. The caller must add
   * the returned root to a container itself.
   */
  @NonNull
  public static ViewHolderOfflineVideoSingle2ColumnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoSingle2ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view directly. Attachment happens only through addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_offline_video_single_2_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoSingle2ColumnBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first null result breaks out of the block. For
      // example, if cv_download_state_container is absent, the four CircleProgressView lookups
      // succeed, id becomes R.id.cv_download_state_container on the fifth, and that id is what the
      // exception reports.
      id = R.id.cpv_downloading;
      CircleProgressView cpvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (cpvDownloading == null) {
        break missingId;
      }

      id = R.id.cpv_error;
      CircleProgressView cpvError = ViewBindings.findChildViewById(rootView, id);
      if (cpvError == null) {
        break missingId;
      }

      id = R.id.cpv_pause;
      CircleProgressView cpvPause = ViewBindings.findChildViewById(rootView, id);
      if (cpvPause == null) {
        break missingId;
      }

      id = R.id.cpv_waiting;
      CircleProgressView cpvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cpvWaiting == null) {
        break missingId;
      }

      id = R.id.cv_download_state_container;
      CardView cvDownloadStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvDownloadStateContainer == null) {
        break missingId;
      }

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

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several share a type, so a
      // misordered call would still compile but bind the wrong views.
      return new ViewHolderOfflineVideoSingle2ColumnBinding((RelativeLayout) rootView,
          cpvDownloading, cpvError, cpvPause, cpvWaiting, cvDownloadStateContainer,
          frForbiddenMask, ivCover, ivForbidden, ivPlay, ivTag, tvTitle);
    }
    // Only a break reaches here, so id is the id of the failed lookup. An id unknown to the root's
    // resources would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
