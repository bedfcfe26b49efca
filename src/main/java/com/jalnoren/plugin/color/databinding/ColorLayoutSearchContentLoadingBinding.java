package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * The layout has no bound child views; only the root is exposed.
 */
public final class ColorLayoutSearchContentLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  private ColorLayoutSearchContentLoadingBinding(@NonNull AutoFrameLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorLayoutSearchContentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorLayoutSearchContentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_layout_search_content_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind views
   * @param rootView The root of the current layout
   * @return Binding instance
   */
  @NonNull
  public static ColorLayoutSearchContentLoadingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not checked at run time, so a null root is rejected here with an
    // explicit NullPointerException naming it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AutoFrameLayout throws ClassCastException.
    return new ColorLayoutSearchContentLoadingBinding((AutoFrameLayout) rootView);
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }
}
