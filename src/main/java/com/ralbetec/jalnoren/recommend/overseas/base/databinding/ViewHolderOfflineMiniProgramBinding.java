/*
 * Binds the view_holder_offline_mini_program layout, the largest here with fourteen required
 * children: the cover, tag and forbidden views of the other bindings plus a CircleProgressView, a
 * ProgressBar, a speed TextView and five more cards alongside the selection card. inflate builds
 * the tree from the layout resource and passes the root to bind, which looks each child up by id
 * in alphabetical order of id name and either returns a binding holding all of them or throws for
 * the first one absent. Every field is final and set once by the private constructor.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class ViewHolderOfflineMiniProgramBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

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

  @NonNull
  public final ProgressBar pbProgress;

  @NonNull
  public final TextView tvNetSpeed;

  /**
   * Private so that bindings are created only through bind, after every child has been found.
   */
  private ViewHolderOfflineMiniProgramBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleProgressView cpvProgress, @NonNull CardView cvDownloading,
      @NonNull CardView cvFail, @NonNull CardView cvPause, @NonNull CardView cvSelection,
      @NonNull CardView cvSuccess, @NonNull CardView cvWaiting, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden,
      @NonNull ImageView ivSelectState, @NonNull ImageView ivTag, @NonNull ProgressBar pbProgress,
      @NonNull TextView tvNetSpeed) {
    this.rootView = rootView;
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
    this.pbProgress = pbProgress;
    this.tvNetSpeed = tvNetSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderOfflineMiniProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and receives no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineMiniProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent's layout params without adding
    // it; the addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_holder_offline_mini_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only finds existing views under rootView; it creates none.
   */
  @NonNull
  public static ViewHolderOfflineMiniProgramBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id in "id".
    int id;
    // Any failed lookup breaks out here, skipping the return; with fourteen lookups the reported
    // id is the first absent one in order, so if both cv_fail and tv_net_speed are missing the
    // message names cv_fail.
    missingId: {
      id = R.id.cpv_progress;
      // findChildViewById searches below rootView and its result is cast to the declared type on
      // assignment, so a child with the right id but another view class throws ClassCastException
      // instead of taking the missing-id path.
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

      id = R.id.pb_progress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.tv_net_speed;
      TextView tvNetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetSpeed == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the arguments follow the constructor's
      // parameter order, which matches the lookup order.
      return new ViewHolderOfflineMiniProgramBinding((RelativeLayout) rootView, cpvProgress,
          cvDownloading, cvFail, cvPause, cvSelection, cvSuccess, cvWaiting, frForbiddenMask,
          ivCover, ivForbidden, ivSelectState, ivTag, pbProgress, tvNetSpeed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name returned by getResourceName, for example
    // package:id/pb_progress.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
