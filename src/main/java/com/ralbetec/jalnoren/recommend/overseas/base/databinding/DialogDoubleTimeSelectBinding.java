/*
 * Binds the dialog_double_time_select layout: a FrameLayout root holding two LoopView wheels, a
 * Guideline, and title, cancel and confirm text views. bind looks up all six children in a fixed
 * order and constructs the binding only when every one is present. Both inflate overloads delegate
 * to bind after inflating, so a layout that drops any of these IDs fails at bind time rather than
 * later on field access.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.weigan.loopview.LoopView;

/** 二级时间选择弹窗 */
public final class DialogDoubleTimeSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, yet bind requires it like the
   * others, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * The two wheels are separate views found by separate IDs, so the layout must declare both
   * lp_loop_first and lp_loop_second.
   */
  @NonNull
  public final LoopView lpLoopFirst;

  @NonNull
  public final LoopView lpLoopSecond;

  @NonNull
  public final TextView tvCancelBtn;

  @NonNull
  public final TextView tvConfirmBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogDoubleTimeSelectBinding(@NonNull FrameLayout rootView, @NonNull Guideline guideline,
      @NonNull LoopView lpLoopFirst, @NonNull LoopView lpLoopSecond,
      @NonNull TextView tvCancelBtn, @NonNull TextView tvConfirmBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.lpLoopFirst = lpLoopFirst;
    this.lpLoopSecond = lpLoopSecond;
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
  public static DialogDoubleTimeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the returned root has no parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDoubleTimeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_double_time_select, parent, false);
    // attachToParent true with a null parent breaks this method's precondition: parent.addView
    // then throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDoubleTimeSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The guideline is checked first, so if it and a wheel are both missing, the error names the
      // guideline.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.lp_loop_first;
      LoopView lpLoopFirst = ViewBindings.findChildViewById(rootView, id);
      if (lpLoopFirst == null) {
        break missingId;
      }

      id = R.id.lp_loop_second;
      LoopView lpLoopSecond = ViewBindings.findChildViewById(rootView, id);
      if (lpLoopSecond == null) {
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

      return new DialogDoubleTimeSelectBinding((FrameLayout) rootView, guideline, lpLoopFirst,
          lpLoopSecond, tvCancelBtn, tvConfirmBtn, tvTitle);
    }
    // The exception carries the resource name of the failed ID, for example one ending in
    // id/lp_loop_second when only the second wheel is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
