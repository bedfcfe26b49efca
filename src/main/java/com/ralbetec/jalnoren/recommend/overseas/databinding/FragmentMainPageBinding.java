/*
 * Binds the fragment_main_page layout, rooted in a ConstraintLayout, to seven typed child views,
 * including a custom BottomArcImageView and a SmartRefreshLayoutFixed. Either inflate method
 * builds the tree from the layout and hands its root to bind. bind looks each child up by id in a
 * fixed order and throws a NullPointerException naming the first one missing. Instances only hold
 * these final references.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed;
import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.BottomArcImageView;

public final class FragmentMainPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final BottomArcImageView ivBannerBg;

  @NonNull
  public final ImageView ivSearchMode;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayoutFixed refreshLayout;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Private; bind calls it only once all seven views were found, so no field is null.
   */
  private FragmentMainPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolbar, @NonNull BottomArcImageView ivBannerBg,
      @NonNull ImageView ivSearchMode, @NonNull ImageView ivTopBg, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayoutFixed refreshLayout, @NonNull TextView tvPageTitle) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivBannerBg = ivBannerBg;
    this.ivSearchMode = ivSearchMode;
    this.ivTopBg = ivTopBg;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the returned view is the layout root that bind needs, then adds
   * it to parent only when attachToParent is true, in which case parent must be non-null.
   */
  @NonNull
  public static FragmentMainPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is fl_toolbar, iv_banner_bg, iv_search_mode, iv_top_bg, recycler_view, refresh_layout,
   * tv_page_title; e.g. if iv_top_bg and tv_page_title are both missing, the fourth lookup breaks
   * first, so only iv_top_bg is named.
   */
  @NonNull
  public static FragmentMainPageBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_banner_bg;
      // The generic lookup result is cast to BottomArcImageView on assignment, so a view of
      // another class under this id throws ClassCastException here instead of being reported as
      // missing.
      BottomArcImageView ivBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerBg == null) {
        break missingId;
      }

      id = R.id.iv_search_mode;
      ImageView ivSearchMode = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchMode == null) {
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

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentMainPageBinding((ConstraintLayout) rootView, flToolbar, ivBannerBg,
          ivSearchMode, ivTopBg, recyclerView, refreshLayout, tvPageTitle);
    }
    // The id left by the break is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
