/*
 * Binds the loading layout, whose only required view is a ColorLoadingView. Both inflate methods
 * build the view tree and pass its root to bind. bind finds the loading view under that root and
 * stores the root and the loading view in a new instance. A layout without the loading view fails
 * at once in bind instead of leaving a null field.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * 仅含加载动画的加载框
 */
public final class ColorPopupSimpleLoadingBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ColorLoadingView colorLoadingView;

  private ColorPopupSimpleLoadingBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ColorLoadingView colorLoadingView) {
    this.rootView = rootView;
    this.colorLoadingView = colorLoadingView;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the layout's root params are not resolved against any
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupSimpleLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply layout params while the view is added by hand
    // below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.color_popup_simple_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupSimpleLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the missing view's resource,
    // which the throw below turns into a readable name.
    missingId: {
      id = R.id.color_loading_view;
      ColorLoadingView colorLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (colorLoadingView == null) {
        break missingId;
      }

      // The root must be an AutoFrameLayout; any other root type throws ClassCastException here.
      return new ColorPopupSimpleLoadingBinding((AutoFrameLayout) rootView, colorLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
