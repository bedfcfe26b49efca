/*
 * Wraps the common_refresh_header_view layout, whose FrameLayout root has no bound children, so
 * the binding exposes only that root. Both inflate overloads end in bind, which does no ID
 * lookups.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class CommonRefreshHeaderViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds only the root, so there are no child references to keep in sync with the layout.
   */
  private CommonRefreshHeaderViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonRefreshHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRefreshHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_refresh_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRefreshHeaderViewBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null root would yield a binding whose
    // getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new CommonRefreshHeaderViewBinding((FrameLayout) rootView);
  }
}
