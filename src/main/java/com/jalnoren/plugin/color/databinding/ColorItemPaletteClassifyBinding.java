/*
 * Holds the views of the color_item_palette_classify layout: a root frame layout with two image
 * views. inflate builds the tree and hands its root to bind. bind finds classify_iv then
 * iv_vip_tag and throws naming the first one absent, or else builds the holder through the private
 * constructor.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * 调色板分类View Binding
 */
public final class ColorItemPaletteClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  /**
   * Declared as ImageView, so any ImageView subclass under classify_iv is accepted.
   */
  @NonNull
  public final ImageView classifyIv;

  @NonNull
  public final AppCompatImageView ivVipTag;

  private ColorItemPaletteClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView classifyIv, @NonNull AppCompatImageView ivVipTag) {
    this.rootView = rootView;
    this.classifyIv = classifyIv;
    this.ivVipTag = ivVipTag;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPaletteClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is returned; attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.color_item_palette_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPaletteClassifyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: if both views are missing, only
      // classify_iv appears in the message.
      id = R.id.classify_iv;
      ImageView classifyIv = ViewBindings.findChildViewById(rootView, id);
      if (classifyIv == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      // The root is cast here, after both children were found; a root that is not an
      // AutoFrameLayout fails with ClassCastException.
      return new ColorItemPaletteClassifyBinding((AutoFrameLayout) rootView, classifyIv, ivVipTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
