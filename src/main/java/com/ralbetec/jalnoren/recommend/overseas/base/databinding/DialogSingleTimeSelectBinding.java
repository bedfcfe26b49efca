/*
 * Binds the views of the dialog_single_time_select layout, a container, a LoopView and three text
 * views, to typed fields on a FrameLayout root. The inflate overloads create the view tree and
 * pass it to bind. bind resolves the five ids in order and throws a NullPointerException naming
 * the first missing one. Callers use the returned fields and getRoot only after bind succeeds.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.weigan.loopview.LoopView;

/**
 * Fields are final and assigned once in the private constructor, which only bind calls.
 */
public final class DialogSingleTimeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Typed as LoopView from the com.weigan.loopview library, so the view with id lp_loop must be of
   * that class or bind fails on assignment.
   */
  @NonNull
  public final LoopView lpLoop;

  @NonNull
  public final TextView tvCancelBtn;

  @NonNull
  public final TextView tvConfirmBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogSingleTimeSelectBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull LoopView lpLoop,
      @NonNull TextView tvCancelBtn, @NonNull TextView tvConfirmBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.lpLoop = lpLoop;
    this.tvCancelBtn = tvCancelBtn;
    this.tvConfirmBtn = tvConfirmBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, because the literal false keeps inflation detached; a
    // non-null parent is needed when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_single_time_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSingleTimeSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order is cl_container, lp_loop, tv_cancel_btn, tv_confirm_btn, tv_title; the first
    // null breaks out, so only one missing id is ever reported.
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.lp_loop;
      LoopView lpLoop = ViewBindings.findChildViewById(rootView, id);
      if (lpLoop == null) {
        break missingId;
      }

      id = R.id.tv_cancel_btn;
      TextView tvCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelBtn == null) {
        break missingId;
      }

      id = R.id.tv_confirm_btn;
      TextView tvConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new DialogSingleTimeSelectBinding((FrameLayout) rootView, clContainer, lpLoop,
          tvCancelBtn, tvConfirmBtn, tvTitle);
    }
    // id holds the lookup that failed, resolved here to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
