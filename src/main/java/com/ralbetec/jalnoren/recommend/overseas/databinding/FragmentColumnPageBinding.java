/*
 * Binds the fragment_column_page layout, whose root is a LinearLayout, to three typed fields: a
 * RecyclerView, a SmartRefreshLayoutFixed and a plain View. Either inflate method builds the tree
 * and hands its root to bind, which finds each child by id and throws a NullPointerException
 * naming the first one missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed;
import com.ralbetec.jalnoren.recommend.overseas.R;

public final class FragmentColumnPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayoutFixed refreshLayout;

  /**
   * Typed only as View, so any view class with this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View vHeadSpace;

  private FragmentColumnPageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayoutFixed refreshLayout,
      @NonNull View vHeadSpace) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.vHeadSpace = vHeadSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColumnPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach false and adding the root manually keeps the returned view the layout
   * root that bind expects; attachToParent true with a null parent fails in addView.
   */
  @NonNull
  public static FragmentColumnPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_column_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run recycler_view, refresh_layout, v_head_space; if the first two exist but
   * v_head_space does not, id still holds R.id.v_head_space when the block is left, and that name
   * goes into the message.
   */
  @NonNull
  public static FragmentColumnPageBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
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

      id = R.id.v_head_space;
      View vHeadSpace = ViewBindings.findChildViewById(rootView, id);
      if (vHeadSpace == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentColumnPageBinding((LinearLayout) rootView, recyclerView, refreshLayout,
          vHeadSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
