/*
 * Holds references to the fourteen child views of a list-item layout rooted at a RelativeLayout:
 * four CircleProgressView instances, a CardView, a FrameLayout, a RatioImageView, four ImageViews
 * and three TextViews. The inflate overloads create the layout and hand its root to bind. bind
 * looks up each child by id in a fixed order and builds the holder only after every lookup
 * succeeds. Because the fields are final and filled only from successful lookups, callers can read
 * them without null checks for as long as they keep the binding.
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

public final class ViewHolderOfflineVideoSingle1ColumnBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts its argument to RelativeLayout to fill this field, so a layout
   * whose root is any other type fails with ClassCastException.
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
  public final ImageView ivSelectState;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewHolderOfflineVideoSingle1ColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView cpvDownloading, @NonNull CircleProgressView cpvError,
      @NonNull CircleProgressView cpvPause, @NonNull CircleProgressView cpvWaiting,
      @NonNull CardView cvDownloadStateContainer, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden, @NonNull ImageView ivPlay,
      @NonNull ImageView ivSelectState, @NonNull ImageView ivTag, @NonNull TextView tvFileSize,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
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
    this.ivSelectState = ivSelectState;
    this.ivTag = ivTag;
    this.tvFileSize = tvFileSize;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to generate layout params from, so the root's own
   * layout attributes from the XML are not applied.
   */
  @NonNull
  public static ViewHolderOfflineVideoSingle1ColumnBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoSingle1ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView lets the parent size the root
    // while attachment stays optional. When attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.view_holder_offline_video_single_1_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoSingle1ColumnBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups stop at the first failure, so only one missing view is reported even when several
      // are absent. For example, if tv_file_size is missing, the first eleven lookups succeed and
      // id is set to R.id.tv_file_size before the break. The message then names that id, and the
      // views already found are discarded.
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

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Swapping two of the same type,
      // such as the four CircleProgressView lookups, would still compile but bind the wrong views.
      return new ViewHolderOfflineVideoSingle1ColumnBinding((RelativeLayout) rootView,
          cpvDownloading, cpvError, cpvPause, cpvWaiting, cvDownloadStateContainer,
          frForbiddenMask, ivCover, ivForbidden, ivPlay, ivSelectState, ivTag, tvFileSize,
          tvSubTitle, tvTitle);
    }
    // This point is reached only through a break, so id holds the id whose lookup returned null.
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
