/*
 * Binds the views of the activity_setting_video_time_control layout into one holder whose root is
 * a ConstraintLayout. Callers either use one of the two inflate methods, which both end in bind,
 * or call bind on a view tree they already have. bind looks up fourteen child ids in a fixed
 * order. It builds the holder only when every id is found, and otherwise throws with the name of
 * the first id that was not found. The fields are final and set once in the private constructor,
 * so an instance refers to the views of exactly one tree.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivitySettingVideoTimeControlBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; it is kept private while the child views are exposed as
   * public final fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivVideoDurationPerUseArrow;

  @NonNull
  public final ImageView ivVideoDurationPerUseIcon;

  @NonNull
  public final ImageView ivVideoDurationPerUseRedPoint;

  @NonNull
  public final ImageView ivVideoLockTimeArrow;

  @NonNull
  public final ImageView ivVideoLockTimeIcon;

  @NonNull
  public final ImageView ivVideoLockTimeRedPoint;

  @NonNull
  public final LinearLayout llWrapVideoTimeControl;

  @NonNull
  public final RelativeLayout rlVideoDurationPerUse;

  @NonNull
  public final RelativeLayout rlVideoLockTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * The only TextView besides the title; like every field, it is non-null once bind returns.
   */
  @NonNull
  public final TextView tvVideoDurationPerUseTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ActivitySettingVideoTimeControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivVideoDurationPerUseArrow, @NonNull ImageView ivVideoDurationPerUseIcon,
      @NonNull ImageView ivVideoDurationPerUseRedPoint, @NonNull ImageView ivVideoLockTimeArrow,
      @NonNull ImageView ivVideoLockTimeIcon, @NonNull ImageView ivVideoLockTimeRedPoint,
      @NonNull LinearLayout llWrapVideoTimeControl, @NonNull RelativeLayout rlVideoDurationPerUse,
      @NonNull RelativeLayout rlVideoLockTime, @NonNull TextView tvTitle,
      @NonNull TextView tvVideoDurationPerUseTime) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivVideoDurationPerUseArrow = ivVideoDurationPerUseArrow;
    this.ivVideoDurationPerUseIcon = ivVideoDurationPerUseIcon;
    this.ivVideoDurationPerUseRedPoint = ivVideoDurationPerUseRedPoint;
    this.ivVideoLockTimeArrow = ivVideoLockTimeArrow;
    this.ivVideoLockTimeIcon = ivVideoLockTimeIcon;
    this.ivVideoLockTimeRedPoint = ivVideoLockTimeRedPoint;
    this.llWrapVideoTimeControl = llWrapVideoTimeControl;
    this.rlVideoDurationPerUse = rlVideoDurationPerUse;
    this.rlVideoLockTime = rlVideoLockTime;
    this.tvTitle = tvTitle;
    this.tvVideoDurationPerUseTime = tvVideoDurationPerUseTime;
  }

  /**
   * Returns the root as a ConstraintLayout, narrowing the View return type declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingVideoTimeControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingVideoTimeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build the root's layout params from it, but always with
    // attach false. Attaching is done below with addView, so the value returned here is the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_setting_video_time_control, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingVideoTimeControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching, so after a break id names the lookup that
    // failed; the order of checks decides which id is reported when several views are absent.
    missingId: {
      // Example: for a layout lacking iv_bg, fl_toolbar and iv_back are found, id is R.id.iv_bg
      // when the null check breaks, and the message ends with that id's resource name in
      // package:id/iv_bg form.
      id = R.id.fl_toolbar;
      // findChildViewById searches the views below rootView and returns null when the id is
      // absent; the typed local relies on the layout declaring a matching view class for that id.
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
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

      id = R.id.iv_video_duration_per_use_arrow;
      ImageView ivVideoDurationPerUseArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDurationPerUseArrow == null) {
        break missingId;
      }

      id = R.id.iv_video_duration_per_use_icon;
      ImageView ivVideoDurationPerUseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDurationPerUseIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_duration_per_use_red_point;
      ImageView ivVideoDurationPerUseRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoDurationPerUseRedPoint == null) {
        break missingId;
      }

      id = R.id.iv_video_lock_time_arrow;
      ImageView ivVideoLockTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLockTimeArrow == null) {
        break missingId;
      }

      id = R.id.iv_video_lock_time_icon;
      ImageView ivVideoLockTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLockTimeIcon == null) {
        break missingId;
      }

      id = R.id.iv_video_lock_time_red_point;
      ImageView ivVideoLockTimeRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoLockTimeRedPoint == null) {
        break missingId;
      }

      id = R.id.ll_wrap_video_time_control;
      LinearLayout llWrapVideoTimeControl = ViewBindings.findChildViewById(rootView, id);
      if (llWrapVideoTimeControl == null) {
        break missingId;
      }

      id = R.id.rl_video_duration_per_use;
      RelativeLayout rlVideoDurationPerUse = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoDurationPerUse == null) {
        break missingId;
      }

      id = R.id.rl_video_lock_time;
      RelativeLayout rlVideoLockTime = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoLockTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_duration_per_use_time;
      TextView tvVideoDurationPerUseTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDurationPerUseTime == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; the cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new ActivitySettingVideoTimeControlBinding((ConstraintLayout) rootView, flToolbar,
          ivBack, ivBg, ivVideoDurationPerUseArrow, ivVideoDurationPerUseIcon,
          ivVideoDurationPerUseRedPoint, ivVideoLockTimeArrow, ivVideoLockTimeIcon,
          ivVideoLockTimeRedPoint, llWrapVideoTimeControl, rlVideoDurationPerUse, rlVideoLockTime,
          tvTitle, tvVideoDurationPerUseTime);
    }
    // Reached only through a break; getResourceName turns the int id into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers of either inflate method get the same exception
    // when the layout lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
