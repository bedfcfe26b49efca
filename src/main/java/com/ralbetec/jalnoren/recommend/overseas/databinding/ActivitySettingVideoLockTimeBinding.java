/*
 * Gives typed access to the views of the layout activity_setting_video_lock_time: a
 * ConstraintLayout root plus twenty-two required children, each held in a final field. Both
 * inflate overloads end in bind, which searches the root for every child ID in a fixed order. It
 * builds an instance only when all of them are found. If the layout drops or renames any listed
 * ID, bind throws a NullPointerException naming the first missing one, so the layout and this
 * class must keep the same set of IDs. Instances hold no other state and never change after
 * construction.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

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

import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.SwitchView;

/**
 * Fields are public and final so callers read views directly, without repeating findViewById; each
 * field points to the same view object that lives in the inflated hierarchy.
 */
public final class ActivitySettingVideoLockTimeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind casts the passed view to ConstraintLayout,
   * so the layout's top element must be of that type.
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
  public final ImageView ivLunchBreak;

  @NonNull
  public final ImageView ivNightBreak;

  @NonNull
  public final LinearLayout llLunchBreakEnd;

  @NonNull
  public final LinearLayout llLunchBreakStart;

  @NonNull
  public final LinearLayout llNightBreakEnd;

  @NonNull
  public final LinearLayout llNightBreakStart;

  /**
   * Both switch fields are typed SwitchView, so the views under sv_lunch_break and sv_night_break
   * must be that class or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final SwitchView svLunchBreak;

  @NonNull
  public final SwitchView svNightBreak;

  @NonNull
  public final TextView tvLunchBreak;

  @NonNull
  public final TextView tvLunchBreakEnd;

  @NonNull
  public final TextView tvLunchBreakEndTitle;

  @NonNull
  public final TextView tvLunchBreakStart;

  @NonNull
  public final TextView tvLunchBreakStartTitle;

  @NonNull
  public final TextView tvNightBreak;

  @NonNull
  public final TextView tvNightBreakEnd;

  @NonNull
  public final TextView tvNightBreakEndTitle;

  @NonNull
  public final TextView tvNightBreakStart;

  @NonNull
  public final TextView tvNightBreakStartTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivitySettingVideoLockTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivLunchBreak, @NonNull ImageView ivNightBreak,
      @NonNull LinearLayout llLunchBreakEnd, @NonNull LinearLayout llLunchBreakStart,
      @NonNull LinearLayout llNightBreakEnd, @NonNull LinearLayout llNightBreakStart,
      @NonNull SwitchView svLunchBreak, @NonNull SwitchView svNightBreak,
      @NonNull TextView tvLunchBreak, @NonNull TextView tvLunchBreakEnd,
      @NonNull TextView tvLunchBreakEndTitle, @NonNull TextView tvLunchBreakStart,
      @NonNull TextView tvLunchBreakStartTitle, @NonNull TextView tvNightBreak,
      @NonNull TextView tvNightBreakEnd, @NonNull TextView tvNightBreakEndTitle,
      @NonNull TextView tvNightBreakStart, @NonNull TextView tvNightBreakStartTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivLunchBreak = ivLunchBreak;
    this.ivNightBreak = ivNightBreak;
    this.llLunchBreakEnd = llLunchBreakEnd;
    this.llLunchBreakStart = llLunchBreakStart;
    this.llNightBreakEnd = llNightBreakEnd;
    this.llNightBreakStart = llNightBreakStart;
    this.svLunchBreak = svLunchBreak;
    this.svNightBreak = svNightBreak;
    this.tvLunchBreak = tvLunchBreak;
    this.tvLunchBreakEnd = tvLunchBreakEnd;
    this.tvLunchBreakEndTitle = tvLunchBreakEndTitle;
    this.tvLunchBreakStart = tvLunchBreakStart;
    this.tvLunchBreakStartTitle = tvLunchBreakStartTitle;
    this.tvNightBreak = tvNightBreak;
    this.tvNightBreakEnd = tvNightBreakEnd;
    this.tvNightBreakEndTitle = tvNightBreakEndTitle;
    this.tvNightBreakStart = tvNightBreakStart;
    this.tvNightBreakStartTitle = tvNightBreakStartTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same ConstraintLayout that bind received, not a copy; this is the view to place on
   * screen or into a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ parameters are not resolved against any container and
   * nothing is attached; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivitySettingVideoLockTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingVideoLockTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root, which bind
    // needs; a passed parent still supplies the LayoutParams type for that root.
    View root = inflater.inflate(R.layout.activity_setting_video_lock_time, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent makes this
    // addView call fail with a NullPointerException, so true needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind only searches under root, so it gives the same result whether or not root was just
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingVideoLockTimeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup and is reported.
    int id;
    // A labelled block: any break skips the return below and falls through to the error code, with
    // id still set to the lookup that failed. Example: fl_toolbar is found but iv_back is absent,
    // so id equals R.id.iv_back at the break, and the thrown message ends with that resource's
    // full name.
    missingId: {
      id = R.id.fl_toolbar;
      // findChildViewById searches the views below rootView, nested ones included, and returns
      // null when none has this ID; the result is cast to the declared variable type.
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

      id = R.id.iv_lunch_break;
      ImageView ivLunchBreak = ViewBindings.findChildViewById(rootView, id);
      if (ivLunchBreak == null) {
        break missingId;
      }

      id = R.id.iv_night_break;
      ImageView ivNightBreak = ViewBindings.findChildViewById(rootView, id);
      if (ivNightBreak == null) {
        break missingId;
      }

      id = R.id.ll_lunch_break_end;
      LinearLayout llLunchBreakEnd = ViewBindings.findChildViewById(rootView, id);
      if (llLunchBreakEnd == null) {
        break missingId;
      }

      id = R.id.ll_lunch_break_start;
      LinearLayout llLunchBreakStart = ViewBindings.findChildViewById(rootView, id);
      if (llLunchBreakStart == null) {
        break missingId;
      }

      id = R.id.ll_night_break_end;
      LinearLayout llNightBreakEnd = ViewBindings.findChildViewById(rootView, id);
      if (llNightBreakEnd == null) {
        break missingId;
      }

      id = R.id.ll_night_break_start;
      LinearLayout llNightBreakStart = ViewBindings.findChildViewById(rootView, id);
      if (llNightBreakStart == null) {
        break missingId;
      }

      id = R.id.sv_lunch_break;
      SwitchView svLunchBreak = ViewBindings.findChildViewById(rootView, id);
      if (svLunchBreak == null) {
        break missingId;
      }

      id = R.id.sv_night_break;
      SwitchView svNightBreak = ViewBindings.findChildViewById(rootView, id);
      if (svNightBreak == null) {
        break missingId;
      }

      id = R.id.tv_lunch_break;
      TextView tvLunchBreak = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchBreak == null) {
        break missingId;
      }

      id = R.id.tv_lunch_break_end;
      TextView tvLunchBreakEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchBreakEnd == null) {
        break missingId;
      }

      id = R.id.tv_lunch_break_end_title;
      TextView tvLunchBreakEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchBreakEndTitle == null) {
        break missingId;
      }

      id = R.id.tv_lunch_break_start;
      TextView tvLunchBreakStart = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchBreakStart == null) {
        break missingId;
      }

      id = R.id.tv_lunch_break_start_title;
      TextView tvLunchBreakStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchBreakStartTitle == null) {
        break missingId;
      }

      id = R.id.tv_night_break;
      TextView tvNightBreak = ViewBindings.findChildViewById(rootView, id);
      if (tvNightBreak == null) {
        break missingId;
      }

      id = R.id.tv_night_break_end;
      TextView tvNightBreakEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvNightBreakEnd == null) {
        break missingId;
      }

      id = R.id.tv_night_break_end_title;
      TextView tvNightBreakEndTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNightBreakEndTitle == null) {
        break missingId;
      }

      id = R.id.tv_night_break_start;
      TextView tvNightBreakStart = ViewBindings.findChildViewById(rootView, id);
      if (tvNightBreakStart == null) {
        break missingId;
      }

      id = R.id.tv_night_break_start_title;
      TextView tvNightBreakStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNightBreakStartTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; a root that is not a ConstraintLayout
      // still fails at this cast with a ClassCastException.
      return new ActivitySettingVideoLockTimeBinding((ConstraintLayout) rootView, flToolbar,
          ivBack, ivBg, ivLunchBreak, ivNightBreak, llLunchBreakEnd, llLunchBreakStart,
          llNightBreakEnd, llNightBreakStart, svLunchBreak, svNightBreak, tvLunchBreak,
          tvLunchBreakEnd, tvLunchBreakEndTitle, tvLunchBreakStart, tvLunchBreakStartTitle,
          tvNightBreak, tvNightBreakEnd, tvNightBreakEndTitle, tvNightBreakStart,
          tvNightBreakStartTitle, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:id/name text, so the message names the
    // view that the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
