/*
 * Wraps a view whose root is an AutoConstraintLayout with two text views, for callers that inflate
 * it either standalone or into a parent. Both inflate overloads go through the three-argument one,
 * which inflates detached, optionally adds the root to parent and calls bind. bind finds
 * net_err_info and then net_try_again, and casts the root for getRoot.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewThemeErrorBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoTextView netErrInfo;

  @NonNull
  public final AutoTextView netTryAgain;

  private ColorViewThemeErrorBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoTextView netErrInfo, @NonNull AutoTextView netTryAgain) {
    this.rootView = rootView;
    this.netErrInfo = netErrInfo;
    this.netTryAgain = netTryAgain;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewThemeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must place getRoot() into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewThemeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own view rather than parent, which the
    // AutoConstraintLayout cast in bind requires.
    View root = inflater.inflate(R.layout.color_view_theme_error, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewThemeErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.net_err_info;
      AutoTextView netErrInfo = ViewBindings.findChildViewById(rootView, id);
      if (netErrInfo == null) {
        break missingId;
      }

      id = R.id.net_try_again;
      AutoTextView netTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (netTryAgain == null) {
        break missingId;
      }

      return new ColorViewThemeErrorBinding((AutoConstraintLayout) rootView, netErrInfo,
          netTryAgain);
    }
    // id names net_err_info if both views are missing, since that lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
