/*
 * Wraps the color_flow_view_item_fold layout, exposing only its AutoFrameLayout root and no child
 * views; both inflate overloads hand the new root to bind, which checks it for null and casts it.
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

public final class ColorFlowViewItemFoldBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  private ColorFlowViewItemFoldBinding(@NonNull AutoFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFlowViewItemFoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFlowViewItemFoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, with parent only supplying layout
    // parameters; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.color_flow_view_item_fold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFlowViewItemFoldBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up, so any AutoFrameLayout root is accepted, while a root of another
    // type throws ClassCastException.
    return new ColorFlowViewItemFoldBinding((AutoFrameLayout) rootView);
  }
}
