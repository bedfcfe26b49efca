/*
 * Binds the subject detail header layout, a FrameLayout root, to a RatioImageView ivBlurBg and a
 * title text view. Unlike the other fields, flHeaderContent is the root view itself, so it and
 * getRoot() return the same object. Both inflate methods go through bind, the only builder of an
 * instance.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderSubjectDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flHeaderContent;

  @NonNull
  public final RatioImageView ivBlurBg;

  @NonNull
  public final TextView tvTitle;

  private ViewHolderSubjectDetailHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flHeaderContent, @NonNull RatioImageView ivBlurBg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flHeaderContent = flHeaderContent;
    this.ivBlurBg = ivBlurBg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSubjectDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubjectDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides layout params here. Attaching happens below on request, and a null parent
    // with attachToParent true throws.
    View root = inflater.inflate(R.layout.view_holder_subject_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubjectDetailHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      // The root is taken as flHeaderContent with no lookup, because findChildViewById searches
      // only descendants. This cast runs before any lookup, so a root that is not a FrameLayout
      // throws ClassCastException even when both children exist.
      FrameLayout flHeaderContent = (FrameLayout) rootView;

      id = R.id.iv_blur_bg;
      RatioImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewHolderSubjectDetailHeaderBinding((FrameLayout) rootView, flHeaderContent,
          ivBlurBg, tvTitle);
    }
    // If iv_blur_bg is found and tv_title is not, id is R.id.tv_title and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
