/*
 * Binds the downloading-game row: a RelativeLayout root with two circular progress views, six card
 * views, a mask frame, a cover image and three icons, thirteen children in all. inflate produces
 * the root and calls bind. bind searches for each child in a fixed order, cpv ids first, then cv,
 * fr and iv, and builds the binding only when every lookup succeeds. The first missing child stops
 * the search and raises a NullPointerException naming it, so later children are never looked up.
 * Callers then reach each child through the public final fields.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.CircleProgressView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderDownloadingPackageGameBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose RelativeLayout return type narrows the View
   * declared by the ViewBinding interface.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both progress fields share the CircleProgressView type but come from distinct ids,
   * cpv_downloading and cpv_progress.
   */
  @NonNull
  public final CircleProgressView cpvDownloading;

  @NonNull
  public final CircleProgressView cpvProgress;

  @NonNull
  public final CardView cvDownloading;

  @NonNull
  public final CardView cvFail;

  @NonNull
  public final CardView cvPause;

  @NonNull
  public final CardView cvSelection;

  @NonNull
  public final CardView cvSuccess;

  @NonNull
  public final CardView cvWaiting;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final ImageView ivTag;

  /**
   * Private; its only caller is bind, which passes the thirteen views in the same order as the
   * fields are declared.
   */
  private ViewHolderDownloadingPackageGameBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView cpvDownloading, @NonNull CircleProgressView cpvProgress,
      @NonNull CardView cvDownloading, @NonNull CardView cvFail, @NonNull CardView cvPause,
      @NonNull CardView cvSelection, @NonNull CardView cvSuccess, @NonNull CardView cvWaiting,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivSelectState, @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.cpvDownloading = cpvDownloading;
    this.cpvProgress = cpvProgress;
    this.cvDownloading = cvDownloading;
    this.cvFail = cvFail;
    this.cvPause = cvPause;
    this.cvSelection = cvSelection;
    this.cvSuccess = cvSuccess;
    this.cvWaiting = cvWaiting;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivSelectState = ivSelectState;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderDownloadingPackageGameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderDownloadingPackageGameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with the add done below; if attachToParent is true and parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_holder_downloading_package_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderDownloadingPackageGameBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Each step stores the id before searching, so a break leaves id on the missing view; for
    // example, if cv_pause is absent, cpv_downloading, cpv_progress, cv_downloading and cv_fail
    // are found, id is R.id.cv_pause at the break, and the remaining eight lookups are skipped.
    missingId: {
      id = R.id.cpv_downloading;
      CircleProgressView cpvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (cpvDownloading == null) {
        break missingId;
      }

      id = R.id.cpv_progress;
      CircleProgressView cpvProgress = ViewBindings.findChildViewById(rootView, id);
      if (cpvProgress == null) {
        break missingId;
      }

      id = R.id.cv_downloading;
      CardView cvDownloading = ViewBindings.findChildViewById(rootView, id);
      if (cvDownloading == null) {
        break missingId;
      }

      id = R.id.cv_fail;
      CardView cvFail = ViewBindings.findChildViewById(rootView, id);
      if (cvFail == null) {
        break missingId;
      }

      id = R.id.cv_pause;
      CardView cvPause = ViewBindings.findChildViewById(rootView, id);
      if (cvPause == null) {
        break missingId;
      }

      id = R.id.cv_selection;
      CardView cvSelection = ViewBindings.findChildViewById(rootView, id);
      if (cvSelection == null) {
        break missingId;
      }

      id = R.id.cv_success;
      CardView cvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (cvSuccess == null) {
        break missingId;
      }

      id = R.id.cv_waiting;
      CardView cvWaiting = ViewBindings.findChildViewById(rootView, id);
      if (cvWaiting == null) {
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

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ViewHolderDownloadingPackageGameBinding((RelativeLayout) rootView, cpvDownloading,
          cpvProgress, cvDownloading, cvFail, cvPause, cvSelection, cvSuccess, cvWaiting,
          frForbiddenMask, ivCover, ivForbidden, ivSelectState, ivTag);
    }
    // Converts the numeric id into its full resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
