/*
 * Wraps the paging loading footer, a FrameLayout root with no bound children, in a holder that
 * exposes just that root. inflate builds the view, and bind only null-checks and casts it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderPagingLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewHolderPagingLoadingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPagingLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPagingLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; attaching waits for the attachToParent check,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_paging_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPagingLoadingBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only explicit failure; a root that is not a
    // FrameLayout fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewHolderPagingLoadingBinding((FrameLayout) rootView);
  }
}
