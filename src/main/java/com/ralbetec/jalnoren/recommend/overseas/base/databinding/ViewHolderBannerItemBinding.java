/*
 * Resolves the five child views of view_holder_banner_item, whose root is a NestedScrollableHost.
 * The flow is inflate, then optional attach to a parent, then bind. bind looks up each child in
 * turn and either returns a fully populated instance or throws with the resource name of the first
 * ID it could not find.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;

public final class ViewHolderBannerItemBinding implements ViewBinding {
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
  public final ImageView ivTag;

  /**
   * Private, so every instance comes from bind after all five lookups have succeeded.
   */
  private ViewHolderBannerItemBinding(@NonNull NestedScrollableHost rootView,
      @NonNull CardView cvPromote, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden, @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.cvPromote = cvPromote;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent. The root therefore gets no LayoutParams from its layout_
    // attributes, and it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's own top view, which is what bind casts,
    // rather than parent.
    View root = inflater.inflate(R.layout.view_holder_banner_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBannerItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so that the missing view's ID can be reported.
    int id;
    missingId: {
      // The order here sets which ID gets reported. If cv_promote and iv_tag are both missing, the
      // message names cv_promote, because the first break leaves id at that value.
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
      // The variable's type, RatioImageView, drives the generic lookup. A view of another class
      // with this ID causes ClassCastException, not a break.
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_forbidden;
      ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
      if (ivForbidden == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      // This throws ClassCastException unless the layout's root is a NestedScrollableHost.
      return new ViewHolderBannerItemBinding((NestedScrollableHost) rootView, cvPromote,
          frForbiddenMask, ivCover, ivForbidden, ivTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
