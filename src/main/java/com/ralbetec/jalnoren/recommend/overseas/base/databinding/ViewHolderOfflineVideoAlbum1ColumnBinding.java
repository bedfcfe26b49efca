/*
 * Connects the layout R.layout.view_holder_offline_video_album_1_column to a binding that holds
 * eight required child views and its RelativeLayout root. Both inflate overloads create the view
 * tree from that resource and pass it to bind. bind can also be used alone on a view inflated
 * elsewhere. bind looks up each child by id in a fixed order and creates the binding only when all
 * eight exist. Otherwise it throws a NullPointerException whose message names the first id not
 * found.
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

public final class ViewHolderOfflineVideoAlbum1ColumnBinding implements ViewBinding {
  /**
   * This is the root given to bind, cast to RelativeLayout. A layout whose root has a different
   * type fails with a ClassCastException.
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
  public final ImageView ivSelectState;

  @NonNull
  public final TextView tvAlbumFileSize;

  @NonNull
  public final TextView tvAlbumNumber;

  @NonNull
  public final TextView tvTitle;

  /**
   * This constructor is private, so the only way to get an instance is through bind, which has
   * already checked every argument for null.
   */
  private ViewHolderOfflineVideoAlbum1ColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivPlay,
      @NonNull ImageView ivSelectState, @NonNull TextView tvAlbumFileSize,
      @NonNull TextView tvAlbumNumber, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivPlay = ivPlay;
    this.ivSelectState = ivSelectState;
    this.tvAlbumFileSize = tvAlbumFileSize;
    this.tvAlbumNumber = tvAlbumNumber;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderOfflineVideoAlbum1ColumnBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the inflater cannot resolve the root's layout_* attributes and
    // drops them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoAlbum1ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. The parent is given so the root gets matching
    // layout parameters, and the returned value stays the root view rather than the parent.
    View root = inflater.inflate(R.layout.view_holder_offline_video_album_1_column, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoAlbum1ColumnBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of these eight lookups decides which id is reported. For example, if both
      // iv_play and tv_title are missing, only iv_play appears in the message.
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

      // Three text views follow. Each is required like the image views, so any one of them missing
      // fails the whole bind.
      id = R.id.tv_album_file_size;
      TextView tvAlbumFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumFileSize == null) {
        break missingId;
      }

      id = R.id.tv_album_number;
      TextView tvAlbumNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumNumber == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups succeed.
      return new ViewHolderOfflineVideoAlbum1ColumnBinding((RelativeLayout) rootView,
          frForbiddenMask, ivCover, ivForbidden, ivPlay, ivSelectState, tvAlbumFileSize,
          tvAlbumNumber, tvTitle);
    }
    // The id of the lookup that failed is turned into its package:type/name string so the
    // exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
