/*
 * Wraps one inflated view_holder_search_history_header layout, exposing six required child views
 * (two ImageViews, a LinearLayout and three TextViews) under a LinearLayout root. Both inflate
 * overloads end in bind, which resolves clear, iv_cover, ll_delete_state, tv_clear_all,
 * tv_complete and tv_title in that order. It constructs the object only when all six exist. A
 * missing view ends bind with a NullPointerException naming the first absent id. Instances hold
 * only view references and no other state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderSearchHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id clear, which, unlike the other ids in this layout, carries no type prefix.
   * It is an ImageView, separate from the tvClearAll TextView.
   */
  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView ivCover;

  /**
   * A container view. This binding only holds the reference and never toggles its visibility or
   * children.
   */
  @NonNull
  public final LinearLayout llDeleteState;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * found.
   */
  private ViewHolderSearchHistoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clear, @NonNull ImageView ivCover, @NonNull LinearLayout llDeleteState,
      @NonNull TextView tvClearAll, @NonNull TextView tvComplete, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clear = clear;
    this.ivCover = ivCover;
    this.llDeleteState = llDeleteState;
    this.tvClearAll = tvClearAll;
    this.tvComplete = tvComplete;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params. attach is always false here and is done by
    // the branch below instead.
    View root = inflater.inflate(R.layout.view_holder_search_history_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSearchHistoryHeaderBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks out with id still set to the id that failed. For example, if
    // tv_complete is missing, tv_title is never checked and tv_complete is named.
    missingId: {
      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_delete_state;
      LinearLayout llDeleteState = ViewBindings.findChildViewById(rootView, id);
      if (llDeleteState == null) {
        break missingId;
      }

      id = R.id.tv_clear_all;
      TextView tvClearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_complete;
      TextView tvComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvComplete == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException even
      // when all six children were found.
      return new ViewHolderSearchHistoryHeaderBinding((LinearLayout) rootView, clear, ivCover,
          llDeleteState, tvClearAll, tvComplete, tvTitle);
    }
    // Converts the failed int id into its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
