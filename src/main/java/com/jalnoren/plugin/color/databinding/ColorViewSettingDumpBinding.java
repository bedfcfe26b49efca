/*
 * Binds a layout with an icon, a title, a spacer and a line view that are inflated directly into a
 * caller-supplied container. The container passed to inflate becomes rootView, so getRoot returns
 * that container rather than a view created from the layout. bind resolves the four children in
 * order and throws on the first that is absent.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewSettingDumpBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final Space spContent;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View vLine;

  private ColorViewSettingDumpBinding(@NonNull View rootView, @NonNull AppCompatImageView ivIcon,
      @NonNull Space spContent, @NonNull AutoTextView tvTitle, @NonNull View vLine) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.spContent = spContent;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewSettingDumpBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation alone does not stop a null; the exception message
    // names the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the inflated views to parent, where bind then finds them. Calling inflate again on the
    // same parent adds the views a second time.
    inflater.inflate(R.layout.color_view_setting_dump, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewSettingDumpBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the order iv_icon, sp_content, tv_title, v_line. Assigning id before each
      // one lets the code after the block report exactly which id was absent.
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ColorViewSettingDumpBinding(rootView, ivIcon, spContent, tvTitle, vLine);
    }
    // Only a break reaches here; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
