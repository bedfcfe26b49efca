/*
 * Connects the layout R.layout.view_holder_offline_video_album_2_column to typed fields for five
 * required child views and its RelativeLayout root. Both inflate overloads create the view tree
 * and pass it to bind. bind looks the children up by id in order and creates the binding only if
 * every one is present. Otherwise it throws a NullPointerException naming the first missing id, so
 * a binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderOfflineVideoAlbum2ColumnBinding implements ViewBinding {
  /**
   * This is the root passed to bind and cast to RelativeLayout. A different root type throws a
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView tvTitle;

  private ViewHolderOfflineVideoAlbum2ColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivPlay, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivPlay = ivPlay;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderOfflineVideoAlbum2ColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent, so the root's layout_* attributes from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoAlbum2ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false for attaching gives the root layout parameters for that parent.
    // The explicit addView below decides whether it is actually added.
    View root = inflater.inflate(R.layout.view_holder_offline_video_album_2_column, parent, false);
    // attachToParent set to true with a null parent leads to a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoAlbum2ColumnBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups go in this sequence. When the mask frame and later views are all missing, only
      // fr_forbidden_mask is reported.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line runs only once all five views were found.
      return new ViewHolderOfflineVideoAlbum2ColumnBinding((RelativeLayout) rootView,
          frForbiddenMask, ivCover, ivForbidden, ivPlay, tvTitle);
    }
    // The failed id is converted to its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
