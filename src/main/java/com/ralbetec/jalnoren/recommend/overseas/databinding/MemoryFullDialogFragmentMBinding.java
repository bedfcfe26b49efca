/*
 * Gives typed access to the views of layout memory_full_dialog_fragment_m: a FrameLayout root, a
 * ConstraintLayout and four TextViews, exposed as final fields. The child IDs, field types and
 * lookup order are the same as in MemoryFullDialogFragmentHdBinding, so callers can treat the
 * fields of both alike, but each class inflates its own layout resource. inflate always routes
 * through bind, so an instance exists only once every child has been found. The root reached
 * through getRoot is the view to attach or display.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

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

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class MemoryFullDialogFragmentMBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout flContainer;

  @NonNull
  public final TextView memoryDialogCancelBtn;

  @NonNull
  public final TextView memoryDialogConfirmBtn;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reachable only from bind, which has already rejected any null child before calling it.
   */
  private MemoryFullDialogFragmentMBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout flContainer, @NonNull TextView memoryDialogCancelBtn,
      @NonNull TextView memoryDialogConfirmBtn, @NonNull TextView tvDesc,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.memoryDialogCancelBtn = memoryDialogCancelBtn;
    this.memoryDialogConfirmBtn = memoryDialogConfirmBtn;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemoryFullDialogFragmentMBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemoryFullDialogFragmentMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params from parent without
    // being added; the addView below then needs parent to be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.memory_full_dialog_fragment_m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemoryFullDialogFragmentMBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each step stores its ID in id before searching, so a break leaves the block knowing which
    // lookup failed; the block is left only by that break or by the return.
    missingId: {
      id = R.id.fl_container;
      ConstraintLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.memory_dialog_cancel_btn;
      TextView memoryDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (memoryDialogCancelBtn == null) {
        break missingId;
      }

      id = R.id.memory_dialog_confirm_btn;
      TextView memoryDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (memoryDialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException when the view passed to bind is not a FrameLayout.
      return new MemoryFullDialogFragmentMBinding((FrameLayout) rootView, flContainer,
          memoryDialogCancelBtn, memoryDialogConfirmBtn, tvDesc, tvTitle);
    }
    // Example: with fl_container and memory_dialog_cancel_btn present but
    // memory_dialog_confirm_btn absent, id holds that third ID here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
