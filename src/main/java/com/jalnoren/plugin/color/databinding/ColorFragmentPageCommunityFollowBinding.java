/*
 * Binds the color_fragment_page_community_follow layout to its constraint-layout root and five
 * children: a background image, a loading view, a refresh layout, a follow-user recycler view and
 * a theme recycler view. The inflate overloads inflate the layout and hand its root to bind. bind
 * checks the five ids one after another, then either constructs the binding or throws with the
 * first missing id's resource name.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.MainFollowUserRecyclerView;
import com.ralbetec.jalnoren.color.ui.view.theme.ThemeRecyclerView;

public final class ColorFragmentPageCommunityFollowBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView, so the layout must place that class or a subclass at
   * iv_bg_follow_users.
   */
  @NonNull
  public final AppCompatImageView ivBgFollowUsers;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MainFollowUserRecyclerView rvFollowUsers;

  @NonNull
  public final ThemeRecyclerView themeRv;

  private ColorFragmentPageCommunityFollowBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivBgFollowUsers, @NonNull ColorLoadingView loadingView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull MainFollowUserRecyclerView rvFollowUsers,
      @NonNull ThemeRecyclerView themeRv) {
    this.rootView = rootView;
    this.ivBgFollowUsers = ivBgFollowUsers;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.rvFollowUsers = rvFollowUsers;
    this.themeRv = themeRv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentPageCommunityFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentPageCommunityFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params for
    // parent while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.color_fragment_page_community_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentPageCommunityFollowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order fixes which id the error names when more than one view is missing;
      // iv_bg_follow_users is checked first.
      id = R.id.iv_bg_follow_users;
      AppCompatImageView ivBgFollowUsers = ViewBindings.findChildViewById(rootView, id);
      if (ivBgFollowUsers == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_follow_users;
      // The result is cast to MainFollowUserRecyclerView, so a view of another class at
      // rv_follow_users throws ClassCastException rather than reaching the null check.
      MainFollowUserRecyclerView rvFollowUsers = ViewBindings.findChildViewById(rootView, id);
      if (rvFollowUsers == null) {
        break missingId;
      }

      id = R.id.theme_rv;
      ThemeRecyclerView themeRv = ViewBindings.findChildViewById(rootView, id);
      if (themeRv == null) {
        break missingId;
      }

      // The root cast requires AutoConstraintLayout, unlike the frame-layout root that the
      // community page binding expects.
      return new ColorFragmentPageCommunityFollowBinding((AutoConstraintLayout) rootView,
          ivBgFollowUsers, loadingView, refreshLayout, rvFollowUsers, themeRv);
    }
    // getResourceName renders the failing id as package:type/entry; for example, it ends in
    // id/theme_rv when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
