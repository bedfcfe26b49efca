/*
 * Binds the HD download activity layout, rooted at a ConstraintLayout, to final references for its
 * error panel, network-error panel with retry button, loading container and title container.
 * Either inflate overload inflates the layout detached and then calls bind. Bind looks up each
 * child by id in a fixed order and builds the binding only once all of them are found. A missing
 * child ends bind with a NullPointerException naming the first absent id, so a built binding never
 * holds a null view. The private constructor sets every field once, and they are all final.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ActivityDownloadHdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView downloadErrorBackBtn;

  @NonNull
  public final ImageView downloadErrorIv;

  @NonNull
  public final ConstraintLayout downloadErrorLayout;

  @NonNull
  public final TextView downloadErrorTv;

  @NonNull
  public final ConstraintLayout downloadNetErrorLayout;

  @NonNull
  public final TextView downloadNetErrorRetryBtn;

  @NonNull
  public final FrameLayout loadingViewContainer;

  @NonNull
  public final ImageView netErrorIv;

  @NonNull
  public final TextView netErrorTv;

  /**
   * Refers to the same ConstraintLayout as rootView. Bind fills it by casting the root, not by
   * searching the root's children.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout titleContainer;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private ActivityDownloadHdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView downloadErrorBackBtn, @NonNull ImageView downloadErrorIv,
      @NonNull ConstraintLayout downloadErrorLayout, @NonNull TextView downloadErrorTv,
      @NonNull ConstraintLayout downloadNetErrorLayout,
      @NonNull TextView downloadNetErrorRetryBtn, @NonNull FrameLayout loadingViewContainer,
      @NonNull ImageView netErrorIv, @NonNull TextView netErrorTv,
      @NonNull ConstraintLayout root, @NonNull FrameLayout titleContainer) {
    this.rootView = rootView;
    this.downloadErrorBackBtn = downloadErrorBackBtn;
    this.downloadErrorIv = downloadErrorIv;
    this.downloadErrorLayout = downloadErrorLayout;
    this.downloadErrorTv = downloadErrorTv;
    this.downloadNetErrorLayout = downloadNetErrorLayout;
    this.downloadNetErrorRetryBtn = downloadNetErrorRetryBtn;
    this.loadingViewContainer = loadingViewContainer;
    this.netErrorIv = netErrorIv;
    this.netErrorTv = netErrorTv;
    this.root = root;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadHdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no parent-derived layout params. Callers that
    // need them use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it generate layout params, while false stops the inflater from
    // adding the view. The addView below adds it instead, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_download_hd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadHdBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the earliest
      // one. For example, if download_error_back_btn is found but download_error_iv is not, the
      // loop breaks here and the message names download_error_iv, whatever else is missing later.
      id = R.id.download_error_back_btn;
      TextView downloadErrorBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadErrorBackBtn == null) {
        break missingId;
      }

      id = R.id.download_error_iv;
      ImageView downloadErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadErrorIv == null) {
        break missingId;
      }

      id = R.id.download_error_layout;
      ConstraintLayout downloadErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadErrorLayout == null) {
        break missingId;
      }

      id = R.id.download_error_tv;
      TextView downloadErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadErrorTv == null) {
        break missingId;
      }

      id = R.id.download_net_error_layout;
      ConstraintLayout downloadNetErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadNetErrorLayout == null) {
        break missingId;
      }

      id = R.id.download_net_error_retry_btn;
      TextView downloadNetErrorRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (downloadNetErrorRetryBtn == null) {
        break missingId;
      }

      id = R.id.loading_view_container;
      FrameLayout loadingViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewContainer == null) {
        break missingId;
      }

      id = R.id.net_error_iv;
      ImageView netErrorIv = ViewBindings.findChildViewById(rootView, id);
      if (netErrorIv == null) {
        break missingId;
      }

      id = R.id.net_error_tv;
      TextView netErrorTv = ViewBindings.findChildViewById(rootView, id);
      if (netErrorTv == null) {
        break missingId;
      }

      // No lookup here, because this field is the root itself. The cast throws ClassCastException
      // if the root is not a ConstraintLayout, before title_container is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title_container;
      FrameLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new ActivityDownloadHdBinding((ConstraintLayout) rootView, downloadErrorBackBtn,
          downloadErrorIv, downloadErrorLayout, downloadErrorTv, downloadNetErrorLayout,
          downloadNetErrorRetryBtn, loadingViewContainer, netErrorIv, netErrorTv, root,
          titleContainer);
    }
    // Reached only through a break. id still holds the failing lookup's id, and getResourceName
    // turns it into its full resource name so the message shows a readable name instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
