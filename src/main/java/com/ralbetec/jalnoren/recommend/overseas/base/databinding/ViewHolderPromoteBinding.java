/*
 * Binds the promote item layout, whose NestedScrollableHost root holds a forbidden mask, a
 * MagicImageView cover, a RatioImageView backup cover and a forbidden image. inflate builds the
 * tree and calls bind, which finds the four children in order and exposes the root twice, through
 * getRoot and as nshParent. All six view references are final and set once in the constructor.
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

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;

public final class ViewHolderPromoteBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final MagicImageView ivCover;

  @NonNull
  public final RatioImageView ivCoverBackup;

  @NonNull
  public final ImageView ivForbidden;

  /**
   * Refers to the same object as rootView, so callers can reach the root as a public field as well
   * as through getRoot.
   */
  @NonNull
  public final NestedScrollableHost nshParent;

  private ViewHolderPromoteBinding(@NonNull NestedScrollableHost rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull MagicImageView ivCover,
      @NonNull RatioImageView ivCoverBackup, @NonNull ImageView ivForbidden,
      @NonNull NestedScrollableHost nshParent) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivCoverBackup = ivCoverBackup;
    this.ivForbidden = ivForbidden;
    this.nshParent = nshParent;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPromoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params while inflating; addView below attaches the root when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_holder_promote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPromoteBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run fr_forbidden_mask, iv_cover, iv_cover_backup, iv_forbidden and stop at the
    // first null; a layout without iv_cover_backup breaks out with id set to it, so the message
    // names iv_cover_backup and iv_forbidden is never searched.
    missingId: {
      id = R.id.fr_forbidden_mask;
      FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
      if (frForbiddenMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      MagicImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_backup;
      RatioImageView ivCoverBackup = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBackup == null) {
        break missingId;
      }

      id = R.id.iv_forbidden;
      ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
      if (ivForbidden == null) {
        break missingId;
      }

      // The root view itself is also bound as nshParent
      NestedScrollableHost nshParent = (NestedScrollableHost) rootView;

      // rootView is cast for both the root and nshParent; a root that is not a
      // NestedScrollableHost throws ClassCastException before any holder is made.
      return new ViewHolderPromoteBinding((NestedScrollableHost) rootView, frForbiddenMask, ivCover,
          ivCoverBackup, ivForbidden, nshParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
