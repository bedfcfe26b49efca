/*
 * Binds palette content that is inflated into a caller's container, exposing five of its children
 * as typed fields. inflate attaches the resource's views to parent and then binds parent itself,
 * so getRoot hands back the caller's container. bind fetches the five children in a fixed order
 * and throws on the first one missing, naming its id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.plugin.color.R;

public final class ColorViewLayoutDressUpPaletteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivBgTop;

  @NonNull
  public final RecyclerView paletteClassifyRv;

  @NonNull
  public final ViewPager2 paletteVp;

  /**
   * A Space draws nothing, so this field is only useful for its position and size.
   */
  @NonNull
  public final Space spContent;

  private ColorViewLayoutDressUpPaletteBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivBgTop,
      @NonNull RecyclerView paletteClassifyRv, @NonNull ViewPager2 paletteVp,
      @NonNull Space spContent) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivBgTop = ivBgTop;
    this.paletteClassifyRv = paletteClassifyRv;
    this.paletteVp = paletteVp;
    this.spContent = spContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLayoutDressUpPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because the @NonNull annotation is not enforced at run time for Java callers.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.color_view_layout_dress_up_palette, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewLayoutDressUpPaletteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Checked first, so when iv_bg and any later id are both missing the exception names iv_bg.
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bg_top;
      AppCompatImageView ivBgTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBgTop == null) {
        break missingId;
      }

      id = R.id.palette_classify_rv;
      RecyclerView paletteClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (paletteClassifyRv == null) {
        break missingId;
      }

      id = R.id.palette_vp;
      // findChildViewById is generic, so a view with this id that is not a ViewPager2 fails with
      // ClassCastException here rather than returning null.
      ViewPager2 paletteVp = ViewBindings.findChildViewById(rootView, id);
      if (paletteVp == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      // All five lookups succeeded here; rootView is passed uncast, so it may be any kind of View.
      return new ColorViewLayoutDressUpPaletteBinding(rootView, ivBg, ivBgTop, paletteClassifyRv,
          paletteVp, spContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
