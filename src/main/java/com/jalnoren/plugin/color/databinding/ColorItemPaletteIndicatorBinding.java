/*
 * Holds the views of the color_item_palette_indicator layout: a root relative layout with one
 * image view, subTab. inflate builds the tree and passes its root to bind, which finds sub_tab or
 * throws with its resource name, then builds the holder through the private constructor.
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
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

/**
 * 模板游标View Binding
 */
public final class ColorItemPaletteIndicatorBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Set only by the constructor, after bind found it by R.id.sub_tab.
   */
  @NonNull
  public final AppCompatImageView subTab;

  private ColorItemPaletteIndicatorBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AppCompatImageView subTab) {
    this.rootView = rootView;
    this.subTab = subTab;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemPaletteIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemPaletteIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root is returned; parent only gives layout params, and
    // attaching needs it non-null.
    View root = inflater.inflate(R.layout.color_item_palette_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemPaletteIndicatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break here can only come from sub_tab, the sole lookup.
    missingId: {
      id = R.id.sub_tab;
      AppCompatImageView subTab = ViewBindings.findChildViewById(rootView, id);
      if (subTab == null) {
        break missingId;
      }

      // The root is cast only now; a root other than AutoRelativeLayout fails with
      // ClassCastException.
      return new ColorItemPaletteIndicatorBinding((AutoRelativeLayout) rootView, subTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
