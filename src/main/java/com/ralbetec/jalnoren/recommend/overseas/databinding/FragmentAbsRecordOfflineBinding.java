/*
 * Gives typed access to ten child views of the fragment_abs_record_offline layout, whose root is a
 * ConstraintLayout. Either inflate method builds the view tree from that layout and passes its
 * root to bind. bind finds each required child by id and throws a NullPointerException naming the
 * first id it cannot find. An instance holds only the root and those ten views in final fields and
 * keeps no other state.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.recommend.overseas.R;

public final class FragmentAbsRecordOfflineBinding implements ViewBinding {
  /**
   * Root of the bound layout, kept private and returned by getRoot as a ConstraintLayout, the type
   * bind casts it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clActionContainer;

  @NonNull
  public final ConstraintLayout clStorage;

  @NonNull
  public final ImageView ivBuffering;

  @NonNull
  public final LinearLayout llBuffering;

  @NonNull
  public final ProgressBar pbStorage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvStorage;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * succeeded; as a result no field is ever null.
   */
  private FragmentAbsRecordOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clActionContainer, @NonNull ConstraintLayout clStorage,
      @NonNull ImageView ivBuffering, @NonNull LinearLayout llBuffering,
      @NonNull ProgressBar pbStorage, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvDelete,
      @NonNull TextView tvSelectAll, @NonNull TextView tvStorage) {
    this.rootView = rootView;
    this.clActionContainer = clActionContainer;
    this.clStorage = clStorage;
    this.ivBuffering = ivBuffering;
    this.llBuffering = llBuffering;
    this.pbStorage = pbStorage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvDelete = tvDelete;
    this.tvSelectAll = tvSelectAll;
    this.tvStorage = tvStorage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentAbsRecordOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach false and added by hand only when asked, so the
   * returned view is the layout's own root, which bind needs, while parent can still supply layout
   * params; parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static FragmentAbsRecordOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_abs_record_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the ten children up below rootView in a fixed order, and the first null result leaves
   * the labelled block with id still set; e.g. if only iv_buffering is absent, the two
   * ConstraintLayout lookups succeed, the third breaks, and the message names iv_buffering.
   */
  @NonNull
  public static FragmentAbsRecordOfflineBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    // A full pass through this block returns, so the code after it is reached only by a break.
    missingId: {
      id = R.id.cl_action_container;
      ConstraintLayout clActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clActionContainer == null) {
        break missingId;
      }

      id = R.id.cl_storage;
      ConstraintLayout clStorage = ViewBindings.findChildViewById(rootView, id);
      if (clStorage == null) {
        break missingId;
      }

      id = R.id.iv_buffering;
      ImageView ivBuffering = ViewBindings.findChildViewById(rootView, id);
      if (ivBuffering == null) {
        break missingId;
      }

      id = R.id.ll_buffering;
      LinearLayout llBuffering = ViewBindings.findChildViewById(rootView, id);
      if (llBuffering == null) {
        break missingId;
      }

      id = R.id.pb_storage;
      ProgressBar pbStorage = ViewBindings.findChildViewById(rootView, id);
      if (pbStorage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      id = R.id.tv_storage;
      TextView tvStorage = ViewBindings.findChildViewById(rootView, id);
      if (tvStorage == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout, otherwise a ClassCastException
      // is thrown here.
      return new FragmentAbsRecordOfflineBinding((ConstraintLayout) rootView, clActionContainer,
          clStorage, ivBuffering, llBuffering, pbStorage, recyclerView, refreshLayout, tvDelete,
          tvSelectAll, tvStorage);
    }
    // Turns the integer id into its package:type/entry resource name so the message identifies the
    // view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
