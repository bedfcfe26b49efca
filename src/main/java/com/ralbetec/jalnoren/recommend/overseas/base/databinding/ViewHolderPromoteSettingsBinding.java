/*
 * Gives typed access to the indicator LinearLayout and ViewPager2 of the
 * view_holder_promote_settings layout, rooted in a FrameLayout. inflate builds the tree and passes
 * its root to bind, which finds the indicator first and then the pager, and throws a
 * NullPointerException naming the first id missing. The binding keeps the three views as final
 * fields for its whole life.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderPromoteSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout indicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ViewHolderPromoteSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout indicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPromoteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPromoteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent only for layout params and attaches separately, so a caller can pass a
    // parent yet keep the root unattached by passing false.
    View root = inflater.inflate(R.layout.view_holder_promote_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPromoteSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.indicator;
      LinearLayout indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The result is cast to ViewPager2 at assignment, so a view of another type under view_pager
      // throws ClassCastException rather than the missing-view exception.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ViewHolderPromoteSettingsBinding((FrameLayout) rootView, indicator, viewPager);
    }
    // Builds the message from the id left by the last lookup attempted, which is the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
