/*
 * Gives typed access to the layout_default_webview_error layout. inflate loads the layout
 * detached, adds it to parent only on request, then passes the root to bind, which null-checks,
 * casts and wraps it. The root is the only bound view, so getRoot and boxRelError return the same
 * AutoLinearLayout.
 */
package com.jalnoren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalnoren.R;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

public final class LayoutDefaultWebviewErrorBinding implements ViewBinding {

  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AutoLinearLayout boxRelError;

  private LayoutDefaultWebviewErrorBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AutoLinearLayout boxRelError) {
    this.rootView = rootView;
    this.boxRelError = boxRelError;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDefaultWebviewErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDefaultWebviewErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets parent shape the root's layout params
    // without attaching it. Attaching is left to addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_default_webview_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDefaultWebviewErrorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here; a root that is not an AutoLinearLayout fails this cast with
    // ClassCastException.
    AutoLinearLayout boxRelError = (AutoLinearLayout) rootView;

    return new LayoutDefaultWebviewErrorBinding((AutoLinearLayout) rootView, boxRelError);
  }
}
