/*
 * Binds the color_item_dress_up_palette_classify layout, an AutoFrameLayout with an
 * AppCompatImageView and an AutoTextView, to final typed fields. inflate builds the view tree and
 * hands it to bind, which requires both children and throws with the first absent id's name if
 * either is not found.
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

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemDressUpPaletteClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AppCompatImageView classifyIv;

  @NonNull
  public final AutoTextView tvTitle;

  private ColorItemDressUpPaletteClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AppCompatImageView classifyIv, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.classifyIv = classifyIv;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDressUpPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDressUpPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root layout params suited to it without attaching; a true
    // attachToParent then needs that parent to be non-null for addView.
    View root = inflater.inflate(R.layout.color_item_dress_up_palette_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDressUpPaletteClassifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.classify_iv;
      AppCompatImageView classifyIv = ViewBindings.findChildViewById(rootView, id);
      if (classifyIv == null) {
        break missingId;
      }

      // Reached only after classify_iv was found, so a failure here reports tv_title and never
      // classify_iv.
      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to AutoFrameLayout, so a layout whose top element is another type throws
      // ClassCastException here.
      return new ColorItemDressUpPaletteClassifyBinding((AutoFrameLayout) rootView, classifyIv,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
