/*
 * Inflates activity_setting_game_time_control and binds its ConstraintLayout root and seven
 * required child views into final fields. Unlike the FrameLayout-rooted bindings, the root here is
 * typed and cast as ConstraintLayout. Both inflate overloads feed bind, which resolves each view
 * by id and calls the private constructor only when all seven are present; otherwise it throws
 * NullPointerException carrying the missing id's resource name.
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

public final class ActivitySettingGameTimeControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout llDurationOfEachTime;

  @NonNull
  public final LinearLayout llNightRestReminder;

  @NonNull
  public final LinearLayout llTheLengthOfEachBreak;

  @NonNull
  public final TextView tvTitle;

  private ActivitySettingGameTimeControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull LinearLayout llDurationOfEachTime, @NonNull LinearLayout llNightRestReminder,
      @NonNull LinearLayout llTheLengthOfEachBreak, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.llDurationOfEachTime = llDurationOfEachTime;
    this.llNightRestReminder = llNightRestReminder;
    this.llTheLengthOfEachBreak = llTheLengthOfEachBreak;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingGameTimeControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params, for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingGameTimeControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root that bind searches, not
    // the parent.
    View root = inflater.inflate(R.layout.activity_setting_game_time_control, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException, so a true attachToParent
      // requires a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingGameTimeControlBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // id is reassigned before every lookup, so after a break it holds the first missing view in
    // this order; for instance, missing ll_night_rest_reminder and tv_title together report
    // ll_night_rest_reminder.
    missingId: {
      id = R.id.fl_toolbar;
      // Looks below the root only and returns null, not an exception, when no view carries the id.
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

      id = R.id.ll_duration_of_each_time;
      LinearLayout llDurationOfEachTime = ViewBindings.findChildViewById(rootView, id);
      if (llDurationOfEachTime == null) {
        break missingId;
      }

      id = R.id.ll_night_rest_reminder;
      LinearLayout llNightRestReminder = ViewBindings.findChildViewById(rootView, id);
      if (llNightRestReminder == null) {
        break missingId;
      }

      id = R.id.ll_the_length_of_each_break;
      LinearLayout llTheLengthOfEachBreak = ViewBindings.findChildViewById(rootView, id);
      if (llTheLengthOfEachBreak == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, but only once
      // all seven children have been found.
      return new ActivitySettingGameTimeControlBinding((ConstraintLayout) rootView, flToolbar,
          ivBack, ivBg, llDurationOfEachTime, llNightRestReminder, llTheLengthOfEachBreak,
          tvTitle);
    }
    // Converts the id to its full resource name so the exception identifies the missing view by
    // name instead of number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
