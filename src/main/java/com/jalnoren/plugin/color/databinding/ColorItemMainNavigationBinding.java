/*
 * Inflates the color_item_main_navigation layout and holds typed references to its tab icon and
 * title text inside an AutoLinearLayout root. Both inflate overloads pass the new tree to bind.
 * bind looks up iv_tab and then tv_title and either builds the holder or throws with the first id
 * that is absent. Callers then read the fields or getRoot.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainNavigationBinding implements ViewBinding {
  @NonNull
  private final AutoLinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivTab;

  @NonNull
  public final AutoTextView tvTitle;

  private ColorItemMainNavigationBinding(@NonNull AutoLinearLayout rootView,
      @NonNull AppCompatImageView ivTab, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.ivTab = ivTab;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_main_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainNavigationBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Looked up first, so if both ids are absent the error names iv_tab.
      id = R.id.iv_tab;
      AppCompatImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. A root that is not an AutoLinearLayout fails
      // this cast.
      return new ColorItemMainNavigationBinding((AutoLinearLayout) rootView, ivTab, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
