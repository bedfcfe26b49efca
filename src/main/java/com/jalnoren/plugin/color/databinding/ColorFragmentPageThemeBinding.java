/*
 * Binds the color_fragment_page_theme layout to its frame-layout root, a loading view and a theme
 * recycler view. Inflation funnels into bind, which needs both ids present and throws naming the
 * first absent one.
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
import com.ralbetec.jalnoren.color.ui.view.theme.ThemeRecyclerView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorFragmentPageThemeBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final ThemeRecyclerView themeRv;

  private ColorFragmentPageThemeBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ColorLoadingView loadingView, @NonNull ThemeRecyclerView themeRv) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.themeRv = themeRv;
  }

  /**
   * Narrows the return type to AutoFrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentPageThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentPageThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.color_fragment_page_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentPageThemeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // loading_view is checked before theme_rv, so it is the one reported if both are missing.
      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.theme_rv;
      ThemeRecyclerView themeRv = ViewBindings.findChildViewById(rootView, id);
      if (themeRv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not an AutoFrameLayout.
      return new ColorFragmentPageThemeBinding((AutoFrameLayout) rootView, loadingView, themeRv);
    }
    // Only a break reaches here, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
