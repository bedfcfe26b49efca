/*
 * Holds references to the paint-mode switch's background image, switch button image and spacer.
 * inflate adds the layout's content into the caller's parent and binds beneath it, so the parent
 * is the root. bind can also wrap an existing view, throwing a NullPointerException that names the
 * first of the three IDs it cannot find.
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

public final class ColorViewPaintModeSwitchBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBtnSwitch;

  @NonNull
  public final Space spContent;

  private ColorViewPaintModeSwitchBinding(@NonNull View rootView, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivBtnSwitch, @NonNull Space spContent) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBtnSwitch = ivBtnSwitch;
    this.spContent = spContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewPaintModeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // The parent both receives the inflated content and is searched by bind, so null is refused
      // here.
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.color_view_paint_mode_switch, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewPaintModeSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_btn_switch;
      AppCompatImageView ivBtnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnSwitch == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      return new ColorViewPaintModeSwitchBinding(rootView, ivBg, ivBtnSwitch, spContent);
    }
    // For example, if iv_bg is absent, the block exits at once with id equal to R.id.iv_bg, and
    // iv_btn_switch and sp_content are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
