/*
 * Binds the effect brush popup layout into a container supplied by the caller. inflate places the
 * layout's views in parent and binds against parent. bind requires three image views and a
 * BrushModuleRecyclerView, looking them up in the order ivBg, ivMask, ivVip, rvList. The first
 * missing child stops binding with an exception naming its resource. Callers reach each view
 * through the final fields, and getRoot returns the caller's container.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.palette.popup.BrushModuleRecyclerView;

public final class ColorViewBrushPopupEffectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivMask;

  @NonNull
  public final AppCompatImageView ivVip;

  @NonNull
  public final BrushModuleRecyclerView rvList;

  private ColorViewBrushPopupEffectBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivMask,
      @NonNull AppCompatImageView ivVip, @NonNull BrushModuleRecyclerView rvList) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivMask = ivMask;
    this.ivVip = ivVip;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewBrushPopupEffectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required. A null container fails here with a named message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the popup's views are added
    // straight into parent.
    inflater.inflate(R.layout.color_view_brush_popup_effect, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewBrushPopupEffectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup, so a break always leaves the id of the missing child
      // for the message below.
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      // If the background image is present but this one is absent, binding stops here and the
      // message names iv_mask.
      id = R.id.iv_mask;
      AppCompatImageView ivMask = ViewBindings.findChildViewById(rootView, id);
      if (ivMask == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      AppCompatImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.rv_list;
      BrushModuleRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only when all four children were found. rootView keeps its plain View type.
      return new ColorViewBrushPopupEffectBinding(rootView, ivBg, ivMask, ivVip, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
