/*
 * Binds the color_item_dot_indicator layout, an AutoRelativeLayout root holding one required
 * child, indicator_view, to a final typed field. Either inflate overload funnels into bind, which
 * builds the instance only if that child is found and otherwise throws naming the missing id.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorItemDotIndicatorBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundRelativeLayout indicatorView;

  private ColorItemDotIndicatorBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundRelativeLayout indicatorView) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDotIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDotIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params from
    // the parent while leaving attachment to the explicit addView; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.color_item_dot_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDotIndicatorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.indicator_view;
      AutoRoundRelativeLayout indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      // The root view itself must be an AutoRelativeLayout or the cast throws ClassCastException.
      return new ColorItemDotIndicatorBinding((AutoRelativeLayout) rootView, indicatorView);
    }
    // With a single lookup, id here is always R.id.indicator_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
