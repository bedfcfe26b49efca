/*
 * Collects the views of the activity_video_offline_album layout behind a ConstraintLayout root.
 * Among them are a nested ConstraintLayout container, a RecyclerView, a toolbar RelativeLayout and
 * four TextViews. Both inflate methods end in bind, which looks up ten ids in a fixed order. The
 * holder is built only when each lookup returns a view; otherwise a NullPointerException names the
 * first id that failed. Fields are final and set once, so an instance always refers to one tree.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivityVideoOfflineAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A second ConstraintLayout inside the layout, distinct from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout clActionContainer;

  /**
   * Plain View type, so any view class the layout uses for this id satisfies the field.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlToolbar;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTitle;

  private ActivityVideoOfflineAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clActionContainer, @NonNull View edgeToEdgeBottomHolder,
      @NonNull ImageView ivBack, @NonNull ImageView ivBg, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlToolbar, @NonNull TextView tvAction, @NonNull TextView tvDelete,
      @NonNull TextView tvSelectAll, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clActionContainer = clActionContainer;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.recyclerView = recyclerView;
    this.rlToolbar = rlToolbar;
    this.tvAction = tvAction;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoOfflineAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoOfflineAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attaching happens below so that this call
    // returns the layout's own root.
    View root = inflater.inflate(R.layout.activity_video_offline_album, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoOfflineAlbumBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if only tv_delete is missing, seven lookups succeed, id becomes R.id.tv_delete,
      // and the thrown message ends with that id's resource name.
      id = R.id.cl_action_container;
      ConstraintLayout clActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clActionContainer == null) {
        break missingId;
      }

      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_toolbar;
      RelativeLayout rlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolbar == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all ten views were found; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityVideoOfflineAlbumBinding((ConstraintLayout) rootView, clActionContainer,
          edgeToEdgeBottomHolder, ivBack, ivBg, recyclerView, rlToolbar, tvAction, tvDelete,
          tvSelectAll, tvTitle);
    }
    // Converts the int id of the failed lookup into its resource name so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
