/*
 * Binds the views of the dialog_age_group_select layout to typed fields for the age group
 * selection dialog. inflate creates the layout and hands its root to bind. bind looks up each
 * required child by ID in a fixed order and constructs the binding only when all are found. The
 * root FrameLayout doubles as dialogBg. A missing view stops binding with a NullPointerException
 * that names the first absent ID.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * Instances only come from bind, so each field refers to a view that was present at bind time.
 */
public final class DialogAgeGroupSelectBinding implements ViewBinding {
  /**
   * Private root returned by getRoot(). It is the same object as the public dialogBg field.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dialogBg;

  @NonNull
  public final FrameLayout flAgeLevel1;

  @NonNull
  public final FrameLayout flAgeLevel3;

  @NonNull
  public final ImageView ivAgeOne;

  @NonNull
  public final ImageView ivAgeThree;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSelectedOne;

  @NonNull
  public final ImageView ivSelectedThree;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlAgeLevel1;

  @NonNull
  public final RelativeLayout rlAgeLevel3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind after all eleven child lookups succeed. The root is passed twice, as
   * rootView and as dialogBg.
   */
  private DialogAgeGroupSelectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogBg, @NonNull FrameLayout flAgeLevel1,
      @NonNull FrameLayout flAgeLevel3, @NonNull ImageView ivAgeOne, @NonNull ImageView ivAgeThree,
      @NonNull ImageView ivClose, @NonNull ImageView ivSelectedOne,
      @NonNull ImageView ivSelectedThree, @NonNull LinearLayout llContainer,
      @NonNull RelativeLayout rlAgeLevel1, @NonNull RelativeLayout rlAgeLevel3,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogBg = dialogBg;
    this.flAgeLevel1 = flAgeLevel1;
    this.flAgeLevel3 = flAgeLevel3;
    this.ivAgeOne = ivAgeOne;
    this.ivAgeThree = ivAgeThree;
    this.ivClose = ivClose;
    this.ivSelectedOne = ivSelectedOne;
    this.ivSelectedThree = ivSelectedThree;
    this.llContainer = llContainer;
    this.rlAgeLevel1 = rlAgeLevel1;
    this.rlAgeLevel3 = rlAgeLevel3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgeGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToParent false, the returned root is detached and has no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgeGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root. When attachToParent is
    // true, the root is added to parent here, so parent must not be null.
    View root = inflater.inflate(R.layout.dialog_age_group_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgeGroupSelectBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup fails it still holds the ID to report.
    int id;
    missingId: {
      // The root is taken as dialogBg through a cast, which throws ClassCastException if the view
      // is not a FrameLayout.
      FrameLayout dialogBg = (FrameLayout) rootView;

      id = R.id.fl_age_level_1;
      // findChildViewById scans the root's descendants. A null result breaks out of the labeled
      // block and skips every later lookup.
      FrameLayout flAgeLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (flAgeLevel1 == null) {
        break missingId;
      }

      id = R.id.fl_age_level_3;
      FrameLayout flAgeLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (flAgeLevel3 == null) {
        break missingId;
      }

      id = R.id.iv_age_one;
      ImageView ivAgeOne = ViewBindings.findChildViewById(rootView, id);
      if (ivAgeOne == null) {
        break missingId;
      }

      id = R.id.iv_age_three;
      ImageView ivAgeThree = ViewBindings.findChildViewById(rootView, id);
      if (ivAgeThree == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_selected_one;
      ImageView ivSelectedOne = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedOne == null) {
        break missingId;
      }

      id = R.id.iv_selected_three;
      ImageView ivSelectedThree = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedThree == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rl_age_level_1;
      RelativeLayout rlAgeLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAgeLevel1 == null) {
        break missingId;
      }

      id = R.id.rl_age_level_3;
      RelativeLayout rlAgeLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (rlAgeLevel3 == null) {
        break missingId;
      }

      // Because lookups follow this order, a layout lacking both fl_age_level_3 and tv_title
      // reports fl_age_level_3.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAgeGroupSelectBinding((FrameLayout) rootView, dialogBg, flAgeLevel1,
          flAgeLevel3, ivAgeOne, ivAgeThree, ivClose, ivSelectedOne, ivSelectedThree, llContainer,
          rlAgeLevel1, rlAgeLevel3, tvTitle);
    }
    // The message carries the full resource name from getResourceName, such as a package prefix
    // followed by :id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
