/*
 * Binds the color_item_dress_up_mall_avatar layout, an AutoFrameLayout holding a
 * FitCircleImageView and an AppCompatImageView, to final typed fields. inflate creates the tree
 * and passes it to bind. bind checks iv_header and then iv_selected and constructs the binding
 * only when both exist; otherwise it throws naming the first one absent.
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

import com.jalnoren.color.widgets.FitCircleImageView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemDressUpMallAvatarBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final FitCircleImageView ivHeader;

  @NonNull
  public final AppCompatImageView ivSelected;

  private ColorItemDressUpMallAvatarBinding(@NonNull AutoFrameLayout rootView,
      @NonNull FitCircleImageView ivHeader, @NonNull AppCompatImageView ivSelected) {
    this.rootView = rootView;
    this.ivHeader = ivHeader;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDressUpMallAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDressUpMallAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.color_item_dress_up_mall_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDressUpMallAvatarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.iv_header;
      FitCircleImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      AppCompatImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      // The cast assumes the layout root is an AutoFrameLayout; any other root type throws
      // ClassCastException.
      return new ColorItemDressUpMallAvatarBinding((AutoFrameLayout) rootView, ivHeader, ivSelected);
    }
    // If iv_header is present but iv_selected is not, id is R.id.iv_selected at this point and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
