/*
 * Wraps the two-column media view holder layout. inflate builds the view tree from its layout
 * resource and hands the root to bind. bind finds six required children (a mask frame, the cover,
 * three icons and the title) and stores them in public final fields next to the root. Callers get
 * the root through getRoot and reach the children through the fields. A binding is created only
 * when every child is present; otherwise bind throws before construction.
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

public final class ViewHolderMediaHotset2ColumnBinding implements ViewBinding {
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

  private ViewHolderMediaHotset2ColumnBinding(@NonNull RelativeLayout rootView,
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
  public static ViewHolderMediaHotset2ColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderMediaHotset2ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. Attach is always
    // false, so the inflater never adds the view itself and any attaching happens once, below.
    View root = inflater.inflate(R.layout.view_holder_media_hotset_2_column, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderMediaHotset2ColumnBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error path, with
    // id still holding the failing resource. Lookups run top to bottom, so if both iv_cover and
    // tv_title are absent, only iv_cover is reported.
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

      // The cast assumes the layout's root is a RelativeLayout; a different root type fails here
      // with ClassCastException.
      return new ViewHolderMediaHotset2ColumnBinding((RelativeLayout) rootView, frForbiddenMask,
          ivCover, ivForbidden, ivPlay, ivTag, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
