/*
 * Binds the views of the dialog_reward_failed layout to six typed fields under a FrameLayout root.
 * Both inflate overloads inflate the layout detached and then call bind. bind looks up each id in
 * turn and throws a NullPointerException with the resource name of the first one it cannot find.
 * An instance is returned only when all six lookups succeed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * Only bind creates instances, since the constructor is private.
 */
public final class DialogRewardFailedBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind casts it, so a root of any other class fails with
   * a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSecond;

  /**
   * Declared as a LinearLayout, so whatever view carries id tv_second_btn must be a LinearLayout
   * or bind fails when assigning it.
   */
  @NonNull
  public final LinearLayout tvSecondBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogRewardFailedBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout flContainer, @NonNull ImageView ivClose, @NonNull TextView tvDesc,
      @NonNull TextView tvSecond, @NonNull LinearLayout tvSecondBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.tvDesc = tvDesc;
    this.tvSecond = tvSecond;
    this.tvSecondBtn = tvSecondBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; attaching is a separate addView, so attachToParent true with a
    // null parent cannot succeed.
    View root = inflater.inflate(R.layout.dialog_reward_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardFailedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed check jumps past the return straight to the throw, with id set to the view that
    // was not found; for example, if tv_desc and tv_title are both missing, tv_desc is reported
    // because it is checked first.
    missingId: {
      id = R.id.fl_container;
      ConstraintLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_second_btn;
      LinearLayout tvSecondBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogRewardFailedBinding((FrameLayout) rootView, flContainer, ivClose, tvDesc,
          tvSecond, tvSecondBtn, tvTitle);
    }
    // Converts the numeric id of the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
