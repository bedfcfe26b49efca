/*
 * Binds the theme-image layout's four child views (an image, a frame, a VIP tag and a loading
 * view) to typed final fields. inflate adds the layout to a caller's parent and then binds that
 * same parent, so the parent becomes the binding's root. bind looks up each view in a fixed order
 * and builds the instance only when all four are found; otherwise it throws, naming the first
 * absent id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;

public final class ColorViewThemeImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final KidsImageView iv;

  @NonNull
  public final AppCompatImageView ivFrame;

  @NonNull
  public final AppCompatImageView ivVipTag;

  @NonNull
  public final ColorLoadingView loadingView;

  private ColorViewThemeImageBinding(@NonNull View rootView, @NonNull KidsImageView iv,
      @NonNull AppCompatImageView ivFrame, @NonNull AppCompatImageView ivVipTag,
      @NonNull ColorLoadingView loadingView) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivFrame = ivFrame;
    this.ivVipTag = ivVipTag;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewThemeImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null but is still checked, so a null parent fails here with
    // the message "parent" rather than later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null parent attaches the views to it. That is why the parent, not a new
    // view, is passed to bind and later returned by getRoot.
    inflater.inflate(R.layout.color_view_theme_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewThemeImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Breaking out of this labeled block skips the constructor and leaves id set to the lookup
    // that returned null. For example, if iv_frame is absent, iv was already found, iv_vip_tag and
    // loading_view are never searched, and the message names iv_frame.
    missingId: {
      id = R.id.iv;
      KidsImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_frame;
      AppCompatImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      return new ColorViewThemeImageBinding(rootView, iv, ivFrame, ivVipTag, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
