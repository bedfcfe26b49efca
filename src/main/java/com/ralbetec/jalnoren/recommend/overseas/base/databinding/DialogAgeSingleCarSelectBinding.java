/*
 * Gives typed access to the views of the dialog_age_single_car_select layout: inflate builds the
 * view tree and hands its root to bind. bind looks up each required child by id and passes them
 * all to the private constructor, so a binding exists only when every field is filled. bind stops
 * at the first child it cannot find and throws a NullPointerException that names that id. The root
 * doubles as dialogBg, so the layout's root must be a FrameLayout.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogAgeSingleCarSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dialogBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llSelectContent;

  @NonNull
  public final RelativeLayout rlAgeProgress;

  @NonNull
  public final SeekBar sbAgeProgress;

  @NonNull
  public final TextView tvAgeDesc;

  @NonNull
  public final View vToolbarSpace;

  private DialogAgeSingleCarSelectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogBg, @NonNull ImageView ivClose,
      @NonNull LinearLayout llSelectContent, @NonNull RelativeLayout rlAgeProgress,
      @NonNull SeekBar sbAgeProgress, @NonNull TextView tvAgeDesc, @NonNull View vToolbarSpace) {
    this.rootView = rootView;
    this.dialogBg = dialogBg;
    this.ivClose = ivClose;
    this.llSelectContent = llSelectContent;
    this.rlAgeProgress = rlAgeProgress;
    this.sbAgeProgress = sbAgeProgress;
    this.tvAgeDesc = tvAgeDesc;
    this.vToolbarSpace = vToolbarSpace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgeSingleCarSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgeSingleCarSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but attach false so the root still gets layout params from parent, then
    // attaches it by hand; that way the inflated root, not the parent, reaches bind. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_age_single_car_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgeSingleCarSelectBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the id of the
    // first missing view, which the code after the block reports.
    missingId: {
      // dialogBg is the root itself rather than a child lookup, so it can never be missing; a root
      // that is not a FrameLayout throws ClassCastException here.
      FrameLayout dialogBg = (FrameLayout) rootView;
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_select_content;
      LinearLayout llSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (llSelectContent == null) {
        break missingId;
      }

      id = R.id.rl_age_progress;
      RelativeLayout rlAgeProgress = ViewBindings.findChildViewById(rootView, id);
      if (rlAgeProgress == null) {
        break missingId;
      }

      id = R.id.sb_age_progress;
      SeekBar sbAgeProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbAgeProgress == null) {
        break missingId;
      }

      id = R.id.tv_age_desc;
      TextView tvAgeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeDesc == null) {
        break missingId;
      }

      id = R.id.v_toolbar_space;
      View vToolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (vToolbarSpace == null) {
        break missingId;
      }

      return new DialogAgeSingleCarSelectBinding((FrameLayout) rootView, dialogBg, ivClose,
          llSelectContent, rlAgeProgress, sbAgeProgress, tvAgeDesc, vToolbarSpace);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
