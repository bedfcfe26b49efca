/*
 * Gives typed access to the mvp_status_loading layout. Its root AutoRelativeLayout is also exposed
 * as loadingLayout. inflate loads the layout without attaching, adds it to parent only when
 * attachToParent is true, then delegates to bind, which null-checks, casts and wraps the root.
 */
package com.jalnoren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.R;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class MvpStatusLoadingBinding implements ViewBinding {

  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRelativeLayout loadingLayout;

  private MvpStatusLoadingBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRelativeLayout loadingLayout) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MvpStatusLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MvpStatusLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here. Attaching happens solely
    // through addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.mvp_status_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MvpStatusLoadingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made; a root of any other type fails this cast.
    AutoRelativeLayout loadingLayout = (AutoRelativeLayout) rootView;

    return new MvpStatusLoadingBinding((AutoRelativeLayout) rootView, loadingLayout);
  }
}
