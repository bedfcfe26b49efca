/*
 * Holds typed references to the children of the color_item_creation layout under an
 * AutoConstraintLayout root: an AutoRoundImageView, an AppCompatImageView, a ColorLoadingView, a
 * Space and two plain Views. The constructor is private, so a binding is built only through bind,
 * called directly or from either inflate overload. bind returns a binding only once every child
 * has been found, so the fields need no null checks.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;

public final class ColorItemCreationBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoRoundImageView ivImage;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final Space spContent;

  @NonNull
  public final View vSelect;

  @NonNull
  public final View vUnselect;

  private ColorItemCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView ivImage, @NonNull AppCompatImageView ivSelect,
      @NonNull ColorLoadingView loadingView, @NonNull Space spContent, @NonNull View vSelect,
      @NonNull View vUnselect) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivSelect = ivSelect;
    this.loadingView = loadingView;
    this.spContent = spContent;
    this.vSelect = vSelect;
    this.vUnselect = vUnselect;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // This delegates with a null parent and attachToParent false. The root is returned unattached,
    // and bind still checks it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false here even when it is requested, and the root is added by
    // addView instead. Passing true with a null parent makes that addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.color_item_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemCreationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.iv_image;
      AutoRoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      // If this view is absent, spContent, vSelect and vUnselect are not searched, and the
      // exception names loadingView.
      id = R.id.loadingView;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.v_select;
      View vSelect = ViewBindings.findChildViewById(rootView, id);
      if (vSelect == null) {
        break missingId;
      }

      id = R.id.v_unselect;
      View vUnselect = ViewBindings.findChildViewById(rootView, id);
      if (vUnselect == null) {
        break missingId;
      }

      // The root's type is checked only here. A root that is not an AutoConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      return new ColorItemCreationBinding((AutoConstraintLayout) rootView, ivImage, ivSelect,
          loadingView, spContent, vSelect, vUnselect);
    }
    // This point is reached only through a break, when id holds the id of the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
