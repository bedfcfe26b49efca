/*
 * Connects the layout R.layout.view_holder_nest_media_hotset_item to typed view fields. Either
 * inflate method builds the view tree and passes it to bind, or a caller can call bind directly on
 * a view it already has. bind finds six required child views by id and gives them, with the root,
 * to the private constructor. A binding instance therefore always holds all six views; if any one
 * of them is absent, no instance is created.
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

public final class ViewHolderNestMediaHotsetItemBinding implements ViewBinding {
  /**
   * This is the root passed to bind. bind casts it to RelativeLayout, so a layout whose root is a
   * different view type fails there with a ClassCastException.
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
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitle;

  private ViewHolderNestMediaHotsetItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivPlay, @NonNull ImageView ivTag,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderNestMediaHotsetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to resolve the root's layout_* attributes
    // against, so they are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderNestMediaHotsetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the root gets layout parameters suited to it. Attaching
    // happens separately below, which keeps the returned view the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.view_holder_nest_media_hotset_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderNestMediaHotsetItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order. If several views are missing, only the first in this
      // sequence is named in the error, here the mask frame.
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line runs only after all six lookups returned a non-null view.
      return new ViewHolderNestMediaHotsetItemBinding((RelativeLayout) rootView, frForbiddenMask,
          ivCover, ivForbidden, ivPlay, ivTag, tvTitle);
    }
    // id still holds the identifier of the lookup that failed. getResourceName turns it into a
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
