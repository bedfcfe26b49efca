/*
 * Binds the dialog_bottom_item_select layout to fields for a plain View, a RecyclerView and two
 * text views under a FrameLayout root. inflate creates the tree from the resource and hands its
 * root to bind. bind checks the four children in order and builds the binding only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogBottomItemSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is held only as View, so bind accepts any view class under
   * edge_to_edge_bottom_holder without a type mismatch.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final RecyclerView rvItemList;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvTitle;

  private DialogBottomItemSelectBinding(@NonNull FrameLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull RecyclerView rvItemList,
      @NonNull TextView tvClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.rvItemList = rvItemList;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomItemSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomItemSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false, so the returned view is the
    // layout's root. addView attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bottom_item_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomItemSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order is edge_to_edge_bottom_holder, rv_item_list, tv_close, tv_title, and the first
    // null among them decides the exception message.
    missingId: {
      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.rv_item_list;
      RecyclerView rvItemList = ViewBindings.findChildViewById(rootView, id);
      if (rvItemList == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All four children were found by this point. The root cast needs the layout's root to be a
      // FrameLayout, or it throws ClassCastException.
      return new DialogBottomItemSelectBinding((FrameLayout) rootView, edgeToEdgeBottomHolder,
          rvItemList, tvClose, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
