/*
 * Holds the views of the color_item_palette_color layout: a root linear layout with a relative
 * layout, two round image views and a plain selection view. inflate builds the tree and hands its
 * root to bind. bind finds the four children in field order, throws naming the first absent one,
 * or else builds the holder through the private constructor.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

/**
 * 画笔颜色View Binding
 */
public final class ColorItemPaletteColorBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoRelativeLayout colorLayout;

  @NonNull
  public final AutoRoundImageView ivColor;

  @NonNull
  public final AutoRoundImageView ivDec;

  /**
   * Typed as View, so the lookup accepts a view of any class under select_view.
   */
  @NonNull
  public final View selectView;

  private ColorItemPaletteColorBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoRelativeLayout colorLayout, @NonNull AutoRoundImageView ivColor,
      @NonNull AutoRoundImageView ivDec, @NonNull View selectView) {
    this.rootView = rootView;
    this.colorLayout = colorLayout;
    this.ivColor = ivColor;
    this.ivDec = ivDec;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPaletteColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPaletteColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the result; parent only gives layout params, and
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.color_item_palette_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPaletteColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is set before each search so a break leaves it on the failing view: with color_layout,
      // iv_color and iv_dec found but select_view absent, the message names select_view.
      id = R.id.color_layout;
      AutoRelativeLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.iv_color;
      AutoRoundImageView ivColor = ViewBindings.findChildViewById(rootView, id);
      if (ivColor == null) {
        break missingId;
      }

      id = R.id.iv_dec;
      AutoRoundImageView ivDec = ViewBindings.findChildViewById(rootView, id);
      if (ivDec == null) {
        break missingId;
      }

      id = R.id.select_view;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the root is cast here.
      return new ColorItemPaletteColorBinding((AutoLinearLayout) rootView, colorLayout, ivColor,
          ivDec, selectView);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
