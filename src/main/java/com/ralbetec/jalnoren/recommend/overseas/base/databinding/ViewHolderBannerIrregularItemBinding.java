/*
 * Resolves the nine child views of view_holder_banner_irregular_item, whose root is a
 * NestedScrollableHost, into one immutable holder. inflate creates the tree, optionally adds it to
 * a parent, and passes the root to bind. bind checks the children in field order. It reassigns id
 * before each lookup, so when it breaks out, id names the view that failed. It returns an instance
 * only when all nine are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;

public final class ViewHolderBannerIrregularItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the NestedScrollableHost type so
   * callers need no cast.
   */
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final CardView cvPromote;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final TextView tvDescSubTitle;

  @NonNull
  public final TextView tvDescTitle;

  /**
   * Only stores its arguments and does no null checks of its own; it relies on bind having found
   * every view first.
   */
  private ViewHolderBannerIrregularItemBinding(@NonNull NestedScrollableHost rootView,
      @NonNull CardView cvPromote, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden,
      @NonNull ImageView ivOffline, @NonNull ImageView ivTag, @NonNull LinearLayout llDesc,
      @NonNull TextView tvDescSubTitle, @NonNull TextView tvDescTitle) {
    this.rootView = rootView;
    this.cvPromote = cvPromote;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivOffline = ivOffline;
    this.ivTag = ivTag;
    this.llDesc = llDesc;
    this.tvDescSubTitle = tvDescSubTitle;
    this.tvDescTitle = tvDescTitle;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBannerIrregularItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderBannerIrregularItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root proper LayoutParams. attachToRoot stays false so that
    // inflate returns the inflated root rather than parent.
    View root = inflater.inflate(R.layout.view_holder_banner_irregular_item, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBannerIrregularItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so that the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.cv_promote;
      CardView cvPromote = ViewBindings.findChildViewById(rootView, id);
      if (cvPromote == null) {
        break missingId;
      }

      id = R.id.fr_forbidden_mask;
      FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
      if (frForbiddenMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // findChildViewById is generic, so the type is inferred from this variable. If the view with
      // this ID is some other class, the assignment throws ClassCastException instead of producing
      // null.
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

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_sub_title;
      TextView tvDescSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      // rootView must itself be a NestedScrollableHost, or this cast throws ClassCastException.
      return new ViewHolderBannerIrregularItemBinding((NestedScrollableHost) rootView, cvPromote,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivTag, llDesc, tvDescSubTitle,
          tvDescTitle);
    }
    // getResourceName turns the numeric ID into a package:id/entry name. For example, if only the
    // last lookup fails, the message ends with id/tv_desc_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
