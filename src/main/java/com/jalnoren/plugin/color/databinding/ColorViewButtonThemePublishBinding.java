/*
 * Binds the theme publish button layout into a container supplied by the caller. inflate places
 * the layout's views in parent and binds against parent. bind requires an ImageView and a
 * KidsImageView, checked in that order. getRoot returns the caller's container, and the first
 * missing child stops binding with an exception naming its resource.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;

/**
 * 发布主题按钮
 */
public final class ColorViewButtonThemePublishBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final KidsImageView kidsImageView;

  private ColorViewButtonThemePublishBinding(@NonNull View rootView, @NonNull ImageView ivBg,
      @NonNull KidsImageView kidsImageView) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.kidsImageView = kidsImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewButtonThemePublishBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required. A null container fails here with a named message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the button's views are added
    // straight into parent.
    inflater.inflate(R.layout.color_view_button_theme_publish, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewButtonThemePublishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so a break leaves it naming the missing child. The search
      // covers only the views below rootView.
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.kidsImageView;
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

      // Reached only when both children were found. rootView stays a plain View.
      return new ColorViewButtonThemePublishBinding(rootView, ivBg, kidsImageView);
    }
    // getResourceName gives the package:type/entry form. For example, a missing second image gives
    // a message ending in id/kidsImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
