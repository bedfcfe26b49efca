/*
 * Binds the color_item_main_ads layout to typed fields for its AutoFrameLayout root, an
 * AutoRoundFrameLayout container, a ColorLoadingView and a Space. Creation goes through bind,
 * either directly with an existing root or via inflate. bind looks the three children up in order
 * and returns a binding only if all are present, otherwise throwing with the absent id's resource
 * name.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.AutoRoundFrameLayout;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemMainAdsBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoRoundFrameLayout flAdsContainer;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final Space spContent;

  private ColorItemMainAdsBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoRoundFrameLayout flAdsContainer, @NonNull ColorLoadingView loadingView,
      @NonNull Space spContent) {
    this.rootView = rootView;
    this.flAdsContainer = flAdsContainer;
    this.loadingView = loadingView;
    this.spContent = spContent;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainAdsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is explicit below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_item_main_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainAdsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.fl_ads_container;
      AutoRoundFrameLayout flAdsContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdsContainer == null) {
        break missingId;
      }

      // Checked after fl_ads_container, so if both are absent the error names fl_ads_container.
      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      return new ColorItemMainAdsBinding((AutoFrameLayout) rootView, flAdsContainer, loadingView,
          spContent);
    }
    // Example: container and loading view found, sp_content not found, so id is R.id.sp_content
    // and the message gives that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
