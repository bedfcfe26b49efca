/*
 * Wraps the view_holder_immerse_promote layout in an object holding its FrameLayout root and seven
 * required children: two ImageViews, three LinearLayouts, a RatioImageView and a BannerView. The
 * inflate overloads produce the view tree and hand it to bind, which also works on a tree inflated
 * elsewhere. bind finds every child before calling the private constructor, so a returned binding
 * has no null field. None of the fields is reassigned afterwards.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.android.bs2.uiwidgets.banner.BannerView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderImmersePromoteBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLast;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llActionIndicator;

  @NonNull
  public final LinearLayout llLast;

  @NonNull
  public final LinearLayout llNext;

  @NonNull
  public final RatioImageView rivBg;

  @NonNull
  public final BannerView viewBanner;

  private ViewHolderImmersePromoteBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLast,
      @NonNull ImageView ivNext, @NonNull LinearLayout llActionIndicator,
      @NonNull LinearLayout llLast, @NonNull LinearLayout llNext, @NonNull RatioImageView rivBg,
      @NonNull BannerView viewBanner) {
    this.rootView = rootView;
    this.ivLast = ivLast;
    this.ivNext = ivNext;
    this.llActionIndicator = llActionIndicator;
    this.llLast = llLast;
    this.llNext = llNext;
    this.rivBg = rivBg;
    this.viewBanner = viewBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderImmersePromoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderImmersePromoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate, because inflating with true would return the
    // parent instead of this root. The root is instead added by addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_immerse_promote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderImmersePromoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Seven lookups run, iv_last first and view_banner last. A layout lacking both ll_next and
    // riv_bg reports only ll_next, because ll_next is searched first.
    missingId: {
      id = R.id.iv_last;
      ImageView ivLast = ViewBindings.findChildViewById(rootView, id);
      if (ivLast == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ll_action_indicator;
      LinearLayout llActionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llActionIndicator == null) {
        break missingId;
      }

      id = R.id.ll_last;
      LinearLayout llLast = ViewBindings.findChildViewById(rootView, id);
      if (llLast == null) {
        break missingId;
      }

      id = R.id.ll_next;
      LinearLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      id = R.id.riv_bg;
      RatioImageView rivBg = ViewBindings.findChildViewById(rootView, id);
      if (rivBg == null) {
        break missingId;
      }

      id = R.id.view_banner;
      BannerView viewBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewBanner == null) {
        break missingId;
      }

      // Reached only when all seven children are found; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new ViewHolderImmersePromoteBinding((FrameLayout) rootView, ivLast, ivNext,
          llActionIndicator, llLast, llNext, rivBg, viewBanner);
    }
    // The id left by the break is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
