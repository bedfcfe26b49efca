/*
 * Holds references to a view whose root is an AutoConstraintLayout containing a tag image, two
 * text views and a background view. Callers inflate it as a standalone tree, optionally added to a
 * parent, and bind then checks each child id in order. Once all four are found, bind casts the
 * root for getRoot. A missing child aborts binding with a NullPointerException naming its id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.AutoStroke3TextView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewSettingSubsInfoBinding implements ViewBinding {
  /**
   * Typed as AutoConstraintLayout so getRoot can return that type without a cast at call sites.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivTag;

  @NonNull
  public final AutoTextView tvDumpSubs;

  @NonNull
  public final AutoStroke3TextView tvTitle;

  @NonNull
  public final View vBg;

  private ColorViewSettingSubsInfoBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivTag, @NonNull AutoTextView tvDumpSubs,
      @NonNull AutoStroke3TextView tvTitle, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivTag = ivTag;
    this.tvDumpSubs = tvDumpSubs;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewSettingSubsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add the result's root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewSettingSubsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached makes root the layout's own root view, which the cast in bind relies on.
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.color_view_setting_subs_info, parent, false);
    // parent must be non-null whenever attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewSettingSubsInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_tag;
      AppCompatImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_dump_subs;
      AutoTextView tvDumpSubs = ViewBindings.findChildViewById(rootView, id);
      if (tvDumpSubs == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoStroke3TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a root of another type fails with
      // ClassCastException rather than with the missing-view message.
      return new ColorViewSettingSubsInfoBinding((AutoConstraintLayout) rootView, ivTag, tvDumpSubs,
          tvTitle, vBg);
    }
    // id is the first failing lookup in the order iv_tag, tv_dump_subs, tv_title, v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
