/*
 * Binds the color_activity_main layout to typed fields in the same way as the other bindings.
 * inflate builds the tree and passes its root to bind. bind requires four child views and an
 * AutoConstraintLayout root before calling the private constructor. Any absent view stops bind
 * with an exception naming its id, so a returned binding always has every field set.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.navigation.ColorNavigationBarLayout;

public final class ColorActivityMainBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final ColorNavigationBarLayout bottomNavigationBarLayout;

  @NonNull
  public final RelativeLayout graftLayout;

  @NonNull
  public final ViewPager2 vpPage;

  /**
   * Private, so bind is the only path to an instance, and its null checks are what back these
   * NonNull parameters.
   */
  private ColorActivityMainBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView,
      @NonNull ColorNavigationBarLayout bottomNavigationBarLayout,
      @NonNull RelativeLayout graftLayout, @NonNull ViewPager2 vpPage) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomNavigationBarLayout = bottomNavigationBarLayout;
    this.graftLayout = graftLayout;
    this.vpPage = vpPage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to give the root layout params of the right type. Attaching happens
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.color_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in this order, so if both background_view and vp_page were absent, only
      // background_view would be reported.
      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_bar_layout;
      ColorNavigationBarLayout bottomNavigationBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBarLayout == null) {
        break missingId;
      }

      id = R.id.graft_layout;
      RelativeLayout graftLayout = ViewBindings.findChildViewById(rootView, id);
      if (graftLayout == null) {
        break missingId;
      }

      id = R.id.vp_page;
      ViewPager2 vpPage = ViewBindings.findChildViewById(rootView, id);
      if (vpPage == null) {
        break missingId;
      }

      // The root itself is never searched for ids, only cast. A root of another type makes this
      // cast throw ClassCastException.
      return new ColorActivityMainBinding((AutoConstraintLayout) rootView, backgroundView,
          bottomNavigationBarLayout, graftLayout, vpPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
