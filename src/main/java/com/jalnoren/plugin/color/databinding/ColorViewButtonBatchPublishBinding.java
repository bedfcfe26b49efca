/*
 * Wraps a layout whose root is an AutoFrameLayout with no child fields. Its inflate methods build
 * the view and pass it to bind. bind checks the root for null and casts it to AutoFrameLayout. A
 * root of any other type throws ClassCastException.
 */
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
 * 批量发布按钮
 */
public final class ColorViewButtonBatchPublishBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  private ColorViewButtonBatchPublishBinding(@NonNull AutoFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewButtonBatchPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout params are not resolved against a parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewButtonBatchPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params, and the view is added by hand
    // below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.color_view_button_batch_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewButtonBatchPublishBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ColorViewButtonBatchPublishBinding((AutoFrameLayout) rootView);
  }
}
