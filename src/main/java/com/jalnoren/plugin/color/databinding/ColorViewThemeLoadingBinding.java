/*
 * Maps the theme-loading layout's two text views, its progress view and its theme image to typed
 * fields. inflate places the layout inside the given parent and hands that parent to bind, so
 * getRoot returns the caller's container. bind resolves the four views in order and constructs the
 * binding only if every one is present; otherwise it throws an exception naming the first missing
 * id.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.ThemeImageView;
import com.ralbetec.jalnoren.color.ui.view.ThemeProgressView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewThemeLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoTextView loadingDotTv;

  @NonNull
  public final AutoTextView loadingTv;

  @NonNull
  public final ThemeProgressView progressView;

  @NonNull
  public final ThemeImageView themeIv;

  private ColorViewThemeLoadingBinding(@NonNull View rootView, @NonNull AutoTextView loadingDotTv,
      @NonNull AutoTextView loadingTv, @NonNull ThemeProgressView progressView,
      @NonNull ThemeImageView themeIv) {
    this.rootView = rootView;
    this.loadingDotTv = loadingDotTv;
    this.loadingTv = loadingTv;
    this.progressView = progressView;
    this.themeIv = themeIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewThemeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Though marked non-null, parent is checked explicitly, so a null fails fast with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This call attaches the inflated views to parent, which is why parent itself, not a fresh
    // view, goes to bind.
    inflater.inflate(R.layout.color_view_theme_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewThemeLoadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // A null from any lookup breaks out of this block with id still holding that view's id. For
    // example, if progress_view is missing, loading_dot_tv and loading_tv were found, theme_iv is
    // never searched, and the message names progress_view.
    missingId: {
      id = R.id.loading_dot_tv;
      AutoTextView loadingDotTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingDotTv == null) {
        break missingId;
      }

      id = R.id.loading_tv;
      AutoTextView loadingTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTv == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ThemeProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.theme_iv;
      ThemeImageView themeIv = ViewBindings.findChildViewById(rootView, id);
      if (themeIv == null) {
        break missingId;
      }

      return new ColorViewThemeLoadingBinding(rootView, loadingDotTv, loadingTv, progressView,
          themeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
