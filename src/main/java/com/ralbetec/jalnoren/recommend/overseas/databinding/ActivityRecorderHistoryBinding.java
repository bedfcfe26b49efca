/*
 * Inflates activity_recorder_history and holds its FrameLayout root and eight required child views
 * in final fields for direct, typed access. Either inflate overload hands the new root to bind,
 * which resolves each view by id and builds the instance through the private constructor only if
 * none is absent. The check order in bind decides which id is named when several are missing;
 * otherwise a NullPointerException with that resource name is thrown.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.CatchViewPager;
import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.SlidingTabLayout;

public final class ActivityRecorderHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final SlidingTabLayout tabLayout;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CatchViewPager viewPager;

  private ActivityRecorderHistoryBinding(@NonNull FrameLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull SlidingTabLayout tabLayout,
      @NonNull TextView tvAction, @NonNull TextView tvTitle, @NonNull CatchViewPager viewPager) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.tabLayout = tabLayout;
    this.tvAction = tvAction;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecorderHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the result detached, so no layout params come from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecorderHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, not the parent, so bind receives
    // the view whose children it searches.
    View root = inflater.inflate(R.layout.activity_recorder_history, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecorderHistoryBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // id is set before each lookup, so after a break it names the earliest missing view in this
    // order, e.g. iv_bg ahead of tv_title; only when all eight exist does control reach the
    // return.
    missingId: {
      id = R.id.edge_to_edge_bottom_holder;
      // The search covers the root's descendants, not the root, and gives null rather than an
      // exception for an id not present.
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      SlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CatchViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException for a root that is not a FrameLayout; this is checked only after
      // the eight children are found.
      return new ActivityRecorderHistoryBinding((FrameLayout) rootView, edgeToEdgeBottomHolder,
          flToolbar, ivBack, ivBg, tabLayout, tvAction, tvTitle, viewPager);
    }
    // Resolves the int id to its full resource name so the exception names the missing view rather
    // than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
