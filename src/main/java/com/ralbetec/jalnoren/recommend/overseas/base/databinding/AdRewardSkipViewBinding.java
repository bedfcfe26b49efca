/*
 * Binds the ad_reward_skip_view layout, whose only exposed view is its root FrameLayout: llSkip
 * and getRoot return the same object. bind needs no child lookups, so it cannot fail because of a
 * missing id.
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

public final class AdRewardSkipViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout llSkip;

  private AdRewardSkipViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout llSkip) {
    this.rootView = rootView;
    this.llSkip = llSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdRewardSkipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdRewardSkipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to the parent separately, so bind receives the layout root.
    // Setting attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.ad_reward_skip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdRewardSkipViewBinding bind(@NonNull View rootView) {
    // A null argument fails here with an exception naming rootView, before the cast below can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    FrameLayout rootView2 = (FrameLayout) rootView;

    return new AdRewardSkipViewBinding((FrameLayout) rootView, rootView2);
  }
}
