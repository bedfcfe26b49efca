/*
 * Binds the default recommendation page layout. inflate turns the layout resource into a view tree
 * and hands its root to bind. bind looks up each required child by ID and keeps it in a final
 * field, so callers reach these views without further lookups. The root is itself a
 * ConstraintLayout and is exposed both through getRoot and as clRecommendDefaultBg. Six children
 * are required; if any is absent, bind throws before a binding object exists, naming the resource
 * of the first missing ID.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed;
import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.BottomArcImageView;

public final class ViewRecommendDefaultPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root for both.
   */
  @NonNull
  public final ConstraintLayout clRecommendDefaultBg;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final BottomArcImageView ivBannerBg;

  @NonNull
  public final MagicImageView ivBrand;

  @NonNull
  public final ImageView ivLanguageMode;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayoutFixed refreshLayout;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every child argument is non-null.
   */
  private ViewRecommendDefaultPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRecommendDefaultBg, @NonNull FrameLayout flToolbar,
      @NonNull BottomArcImageView ivBannerBg, @NonNull MagicImageView ivBrand,
      @NonNull ImageView ivLanguageMode, @NonNull ImageView ivTopBg,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayoutFixed refreshLayout) {
    this.rootView = rootView;
    this.clRecommendDefaultBg = clRecommendDefaultBg;
    this.flToolbar = flToolbar;
    this.ivBannerBg = ivBannerBg;
    this.ivBrand = ivBrand;
    this.ivLanguageMode = ivLanguageMode;
    this.ivTopBg = ivTopBg;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendDefaultPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendDefaultPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, and attaching is done by hand afterwards, so bind
    // receives the layout's own root rather than the parent the inflater would return when
    // attaching.
    View root = inflater.inflate(R.layout.view_recommend_default_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendDefaultPageBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labeled block knows which view
    // was missing.
    int id;
    // Each failed lookup breaks out of this block instead of returning; the return inside it runs
    // only when all six lookups succeed.
    missingId: {
      // A root that is not a ConstraintLayout makes this cast throw ClassCastException before any
      // child is looked up.
      ConstraintLayout clRecommendDefaultBg = (ConstraintLayout) rootView;

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_banner_bg;
      BottomArcImageView ivBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerBg == null) {
        break missingId;
      }

      id = R.id.iv_brand;
      MagicImageView ivBrand = ViewBindings.findChildViewById(rootView, id);
      if (ivBrand == null) {
        break missingId;
      }

      id = R.id.iv_language_mode;
      ImageView ivLanguageMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageMode == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayoutFixed refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ViewRecommendDefaultPageBinding((ConstraintLayout) rootView,
          clRecommendDefaultBg, flToolbar, ivBannerBg, ivBrand, ivLanguageMode, ivTopBg,
          recyclerView, refreshLayout);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
