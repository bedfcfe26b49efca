/*
 * Exposes the children of the color_item_community_classify layout as final fields on a binding
 * whose root is an AutoFrameLayout: a MessageRedDotView, a Space and an AppCompatImageView.
 * Inflating and binding are separate steps, so the same checks apply to a freshly inflated layout
 * and to one inflated elsewhere. Every inflate path ends in bind, which returns only when all
 * three ids resolve and otherwise throws.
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

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.MessageRedDotView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemCommunityClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final MessageRedDotView messageRedDot;

  @NonNull
  public final Space space;

  @NonNull
  public final AppCompatImageView themeImg;

  private ColorItemCommunityClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull MessageRedDotView messageRedDot, @NonNull Space space,
      @NonNull AppCompatImageView themeImg) {
    this.rootView = rootView;
    this.messageRedDot = messageRedDot;
    this.space = space;
    this.themeImg = themeImg;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemCommunityClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // This form is the same as passing a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemCommunityClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_community_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemCommunityClassifyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      // messageRedDot is checked first, then space, then theme_img, and only the first missing id
      // is reported. For example, with space absent the message names space and theme_img is not
      // searched.
      id = R.id.messageRedDot;
      MessageRedDotView messageRedDot = ViewBindings.findChildViewById(rootView, id);
      if (messageRedDot == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.theme_img;
      AppCompatImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      return new ColorItemCommunityClassifyBinding((AutoFrameLayout) rootView, messageRedDot, space,
          themeImg);
    }
    // getResourceName turns the int id into its full resource name for the message, and it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
