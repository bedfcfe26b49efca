/*
 * Binds the scan-more module view holder layout. inflate builds the tree and hands its root to
 * bind, which requires the download_video_more frame and the iv_label image and stores them, with
 * the root, in final fields. Callers use getRoot for the view to place and the fields to reach its
 * children.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderModuleScanMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout downloadVideoMore;

  @NonNull
  public final ImageView ivLabel;

  private ViewHolderModuleScanMoreBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout downloadVideoMore, @NonNull ImageView ivLabel) {
    this.rootView = rootView;
    this.downloadVideoMore = downloadVideoMore;
    this.ivLabel = ivLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderModuleScanMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderModuleScanMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout params from parent without adding the
    // view. Adding, if requested, happens once below.
    View root = inflater.inflate(R.layout.view_holder_module_scan_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderModuleScanMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and the first missing view ends the search, so the
    // exception names only that id.
    missingId: {
      id = R.id.download_video_more;
      FrameLayout downloadVideoMore = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoMore == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      return new ViewHolderModuleScanMoreBinding((FrameLayout) rootView, downloadVideoMore, ivLabel);
    }
    // Resolves the failing id to its resource name. For example, when only the label view is
    // missing, the name ends in iv_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
