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
 * Only the root of color_popup_common_loading is bound; the layout exposes no child views.
 */
public final class ColorPopupCommonLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  private ColorPopupCommonLoadingBinding(@NonNull AutoFrameLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupCommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupCommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_popup_common_loading, parent, false);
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
  public static ColorPopupCommonLoadingBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is reported here by name rather than
    // failing at a later use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the root is not an AutoFrameLayout.
    return new ColorPopupCommonLoadingBinding((AutoFrameLayout) rootView);
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }
}
