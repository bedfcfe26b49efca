/*
 * Binds the Google Pay activity layout, whose only bound view is its FrameLayout root. No child
 * views are looked up, so bind cannot fail on a missing ID, only on a null or wrongly typed root.
 */
package com.ralbetec.jalnoren.recommend.overseas.googlepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.googlepay.R;

public final class ActivityGooglePayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityGooglePayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGooglePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGooglePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_google_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGooglePayBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and be stored, and getRoot would then return
    // null despite its annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityGooglePayBinding((FrameLayout) rootView);
  }
}
