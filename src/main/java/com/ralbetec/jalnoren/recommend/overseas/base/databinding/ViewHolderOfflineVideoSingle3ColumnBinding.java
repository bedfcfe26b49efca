/*
 * Holds references to the twelve child views of a list-item layout rooted at a RelativeLayout:
 * five CircleProgressView instances, a CardView, two FrameLayouts, a RatioImageView, two
 * ImageViews and one TextView. Unlike the one- and two-column bindings, it adds cpvSuccess,
 * cvCover and flDownloadStateContainer and has no ivPlay or cvDownloadStateContainer. The inflate
 * overloads delegate to bind, which finds every child by id in order and throws on the first one
 * missing.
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

public final class ViewHolderOfflineVideoSingle3ColumnBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the given root to RelativeLayout, so a layout
   * with any other root type throws ClassCastException.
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
  public final CircleProgressView cpvSuccess;

  @NonNull
  public final CircleProgressView cpvWaiting;

  @NonNull
  public final CardView cvCover;

  @NonNull
  public final FrameLayout flDownloadStateContainer;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private. bind is the only caller and supplies views it has already checked for null.
   */
  private ViewHolderOfflineVideoSingle3ColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView cpvDownloading, @NonNull CircleProgressView cpvError,
      @NonNull CircleProgressView cpvPause, @NonNull CircleProgressView cpvSuccess,
      @NonNull CircleProgressView cpvWaiting, @NonNull CardView cvCover,
      @NonNull FrameLayout flDownloadStateContainer, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden, @NonNull ImageView ivTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cpvDownloading = cpvDownloading;
    this.cpvError = cpvError;
    this.cpvPause = cpvPause;
    this.cpvSuccess = cpvSuccess;
    this.cpvWaiting = cpvWaiting;
    this.cvCover = cvCover;
    this.flDownloadStateContainer = flDownloadStateContainer;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. Layout params on the root are therefore not applied
   * until a container adds the view.
   */
  @NonNull
  public static ViewHolderOfflineVideoSingle3ColumnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoSingle3ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and addView attaches the view only on request. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_holder_offline_video_single_3_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoSingle3ColumnBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so a break always leaves id naming the view that
      // was not found. For example, if cpv_success is absent, the first three lookups succeed and
      // the fourth sets id to R.id.cpv_success before breaking out.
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

      id = R.id.cpv_success;
      CircleProgressView cpvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (cpvSuccess == null) {
        break missingId;
      }

      id = R.id.cpv_waiting;
      CircleProgressView cpvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cpvWaiting == null) {
        break missingId;
      }

      id = R.id.cv_cover;
      CardView cvCover = ViewBindings.findChildViewById(rootView, id);
      if (cvCover == null) {
        break missingId;
      }

      id = R.id.fl_download_state_container;
      FrameLayout flDownloadStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDownloadStateContainer == null) {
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

      // The order must match the constructor. The five CircleProgressView and two FrameLayout
      // arguments share types, so a swap would still compile but bind the wrong views.
      return new ViewHolderOfflineVideoSingle3ColumnBinding((RelativeLayout) rootView,
          cpvDownloading, cpvError, cpvPause, cpvSuccess, cpvWaiting, cvCover,
          flDownloadStateContainer, frForbiddenMask, ivCover, ivForbidden, ivTag, tvTitle);
    }
    // Reached only after a break, never after a successful return. The exception message carries
    // the resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
