/*
 * Wraps the color_fragment_community_users_list layout, whose root is a SmartRefreshLayout holding
 * a RecyclerView and a count label. Both inflate overloads inflate without attaching, optionally
 * add the root to the parent, then call bind. Bind resolves the two children in order and either
 * builds the binding or throws with the name of the first missing id, so a returned binding has
 * every field set.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorFragmentCommunityUsersListBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final AutoTextView tvCount;

  private ColorFragmentCommunityUsersListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvList,
      @NonNull AutoTextView tvCount) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvList = rvList;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentCommunityUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentCommunityUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_fragment_community_users_list, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentCommunityUsersListBinding bind(@NonNull View rootView) {
    // When a child view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // refreshLayout is the root itself cast, so refreshLayout and getRoot() return the same
      // object; a root of the wrong type fails with ClassCastException before any child lookup.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // rv_list is checked before tv_count, so when both are missing the message names rv_list.
      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.tv_count;
      AutoTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new ColorFragmentCommunityUsersListBinding((SmartRefreshLayout) rootView, refreshLayout,
          rvList, tvCount);
    }
    // Reached only through a break, with id holding the resource that was not found;
    // getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
