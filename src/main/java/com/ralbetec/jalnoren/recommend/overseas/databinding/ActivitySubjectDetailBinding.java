/*
 * Holds the views of the activity_subject_detail layout, which is rooted at a RelativeLayout,
 * including a RecyclerView and a SmartRefreshLayoutFixed alongside the toolbar views. inflate
 * creates the tree and hands it to bind. bind checks seven ids in order and either builds the
 * holder or throws with the name of the first id it could not find.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.android.business2.viewfixed.SmartRefreshLayoutFixed;
import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivitySubjectDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any view class the layout declares under this id satisfies it.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackFixation;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * bind assigns the lookup to a SmartRefreshLayoutFixed local, so the layout must declare that
   * class for this id.
   */
  @NonNull
  public final SmartRefreshLayoutFixed refreshLayout;

  @NonNull
  public final TextView tvTitle;

  private ActivitySubjectDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull ImageView ivBack, @NonNull ImageView ivBackFixation,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayoutFixed refreshLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBackFixation = ivBackFixation;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to obtain layout params. Attaching, if asked for, is done by
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_subject_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubjectDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if recycler_view is absent, the first four lookups pass, and id is
      // R.id.recycler_view when the block is left, so that name appears in the thrown message.
      id = R.id.edge_to_edge_bottom_holder;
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

      id = R.id.iv_back_fixation;
      ImageView ivBackFixation = ViewBindings.findChildViewById(rootView, id);
      if (ivBackFixation == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout, matching the return type of getRoot.
      return new ActivitySubjectDetailBinding((RelativeLayout) rootView,
          edgeToEdgeBottomHolder, flToolbar, ivBack, ivBackFixation, recyclerView, refreshLayout,
          tvTitle);
    }
    // Reached only by a break, when id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
