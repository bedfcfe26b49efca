/*
 * Wraps the view_holder_interaction_irregular_square layout in an object holding its FrameLayout
 * root and six required children: a FrameLayout, a RatioImageView and four ImageViews. Each
 * inflate overload creates the tree and passes it to bind, the single place that calls the private
 * constructor. bind checks the children one by one and throws on the first absent id, so a binding
 * is never built half filled. All fields are final.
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
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderInteractionIrregularSquareBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot; bind casts the root to FrameLayout before it is stored
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTag;

  private ViewHolderInteractionIrregularSquareBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivOffline, @NonNull ImageView ivPlay,
      @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivOffline = ivOffline;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderInteractionIrregularSquareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached: no container gives layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderInteractionIrregularSquareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the new root that bind needs. Attaching happens
    // through addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_interaction_irregular_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderInteractionIrregularSquareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: a layout with iv_offline absent passes the first three lookups, leaves id as
    // R.id.iv_offline, and never searches for iv_play or iv_tag.
    missingId: {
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

      id = R.id.iv_offline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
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

      // Only reached when all six lookups returned a view.
      return new ViewHolderInteractionIrregularSquareBinding((FrameLayout) rootView,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivPlay, ivTag);
    }
    // Names the absent view in the message through its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
