/*
 * Binds the star item layout to its single star image, so each item can be reached with one field
 * access. bind checks that one child directly, without a labeled block, and throws when it is
 * absent.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorPopupRateItemBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView itemStarIv;

  private ColorPopupRateItemBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView itemStarIv) {
    this.rootView = rootView;
    this.itemStarIv = itemStarIv;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupRateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the item root has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and applied below with addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.color_popup_rate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupRateItemBinding bind(@NonNull View rootView) {
    // Like the other bindings, this looks only among the root's children, and a view with this id
    // of another class fails with ClassCastException.
    ImageView itemStarIv = ViewBindings.findChildViewById(rootView, R.id.item_star_iv);
    if (itemStarIv == null) {
      String missingId = rootView.getResources().getResourceName(R.id.item_star_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting the root requires the item layout's top element to be an AutoFrameLayout.
    return new ColorPopupRateItemBinding((AutoFrameLayout) rootView, itemStarIv);
  }
}
