/*
 * Binds the one-column search result video item layout, a RelativeLayout root, to eight child
 * views: a forbidden mask frame, a RatioImageView cover, play, forbidden and tag icons, and album
 * number, subtitle and title text. Either inflate method creates the tree and passes it to bind.
 * bind alone finds the children and builds the object. Each child is found once, so later code
 * reads these fields instead of searching the tree again.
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

public final class ViewHolderSearchResultVideo1ColumnBinding implements ViewBinding {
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
  public final ImageView ivTag;

  @NonNull
  public final TextView tvAlbumNumber;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, and bind passes only views it has checked as
   * non-null.
   */
  private ViewHolderSearchResultVideo1ColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivPlay, @NonNull ImageView ivTag,
      @NonNull TextView tvAlbumNumber, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
    this.tvAlbumNumber = tvAlbumNumber;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSearchResultVideo1ColumnBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout width and height attributes get no params until a
    // container adds it. Nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSearchResultVideo1ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false builds layout params of the parent's type without attaching. The
    // explicit addView below attaches only on request and throws if parent is null.
    View root = inflater.inflate(R.layout.view_holder_search_result_video_1_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSearchResultVideo1ColumnBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // Children are checked in declaration order. The first missing one ends the block with id
      // set to it, so any later ids stay unchecked.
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

      id = R.id.tv_album_number;
      TextView tvAlbumNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumNumber == null) {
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

      // The cast to RelativeLayout runs only after all eight lookups succeed, so a root of another
      // type throws ClassCastException, not the missing-view error.
      return new ViewHolderSearchResultVideo1ColumnBinding((RelativeLayout) rootView, frForbiddenMask,
          ivCover, ivForbidden, ivPlay, ivTag, tvAlbumNumber, tvSubTitle, tvTitle);
    }
    // For example, if tv_album_number is absent, id is R.id.tv_album_number and the message names
    // that resource. tv_sub_title and tv_title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
