/*
 * Binds view_holder_card_git, whose root is a ConstraintLayout, to twelve child views. inflate
 * creates the tree and passes the root to bind. bind runs the twelve lookups in field order, and
 * the first missing ID ends the chain with a NullPointerException naming that ID. Several fields
 * share ID names with the other item bindings in this package, such as iv_cover and
 * fr_forbidden_mask. Each binding resolves them only within its own root.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderCardGitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCardGif;

  @NonNull
  public final FrameLayout frForbiddenMask;

  /**
   * Here the iv_cover view is declared as MagicImageView, while ivCoverBackup and ivCoverBanner
   * are RatioImageView. The layout's iv_cover must match this type or bind throws
   * ClassCastException.
   */
  @NonNull
  public final MagicImageView ivCover;

  @NonNull
  public final RatioImageView ivCoverBackup;

  @NonNull
  public final RatioImageView ivCoverBanner;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout llCardBanner;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores references without checks, so it must only be reached through bind.
   */
  private ViewHolderCardGitBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCardGif,
      @NonNull FrameLayout frForbiddenMask, @NonNull MagicImageView ivCover,
      @NonNull RatioImageView ivCoverBackup, @NonNull RatioImageView ivCoverBanner,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivOffline, @NonNull ImageView ivTag,
      @NonNull LinearLayout llCardBanner, @NonNull TextView tvAction, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvCardGif = cvCardGif;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivCoverBackup = ivCoverBackup;
    this.ivCoverBanner = ivCoverBanner;
    this.ivForbidden = ivForbidden;
    this.ivOffline = ivOffline;
    this.ivTag = ivTag;
    this.llCardBanner = llCardBanner;
    this.tvAction = tvAction;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCardGitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching. Because there is no parent, the root's layout_
    // attributes get no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCardGitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the inflated root, not parent. parent is
    // still used for LayoutParams.
    View root = inflater.inflate(R.layout.view_holder_card_git, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCardGitBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so that the missing view's ID can be reported.
    int id;
    missingId: {
      // Worked case: if the first nine views are found but tv_action is absent, id holds
      // R.id.tv_action at the break. The message is then the fixed prefix followed by that ID's
      // resource name.
      id = R.id.cv_card_gif;
      CardView cvCardGif = ViewBindings.findChildViewById(rootView, id);
      if (cvCardGif == null) {
        break missingId;
      }

      id = R.id.fr_forbidden_mask;
      FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
      if (frForbiddenMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // Type inference makes this lookup return a MagicImageView. Another view class under this ID
      // fails with ClassCastException at this assignment.
      MagicImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_cover_backup;
      RatioImageView ivCoverBackup = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBackup == null) {
        break missingId;
      }

      id = R.id.iv_cover_banner;
      RatioImageView ivCoverBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivCoverBanner == null) {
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

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_card_banner;
      LinearLayout llCardBanner = ViewBindings.findChildViewById(rootView, id);
      if (llCardBanner == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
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

      // The cast requires the root of view_holder_card_git to be a ConstraintLayout.
      return new ViewHolderCardGitBinding((ConstraintLayout) rootView, cvCardGif, frForbiddenMask,
          ivCover, ivCoverBackup, ivCoverBanner, ivForbidden, ivOffline, ivTag, llCardBanner,
          tvAction, tvSubTitle, tvTitle);
    }
    // id holds whichever lookup failed last. getResourceName converts it to a readable
    // package:id/entry string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
