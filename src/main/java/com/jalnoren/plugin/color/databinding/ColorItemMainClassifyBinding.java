/*
 * Inflates the color_item_main_classify layout and holds a typed reference to its single required
 * child, the theme_img image view, next to the root frame layout. The inflate overloads hand the
 * new tree to bind, which checks for that child and throws if it is absent.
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

public final class ColorItemMainClassifyBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ImageView themeImg;

  private ColorItemMainClassifyBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ImageView themeImg) {
    this.rootView = rootView;
    this.themeImg = themeImg;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainClassifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the view is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainClassifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_main_classify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainClassifyBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.theme_img;
      ImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      return new ColorItemMainClassifyBinding((AutoFrameLayout) rootView, themeImg);
    }
    // Only reached through the break, so id still holds theme_img. getResourceName turns it into
    // its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
