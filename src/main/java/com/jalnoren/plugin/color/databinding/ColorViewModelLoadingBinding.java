/*
 * Holds references to the loading screen's views: back and background images, an image view, two
 * text views and a progress view. inflate attaches the layout's content to the caller's parent and
 * binds beneath it, making the parent the root. bind checks six IDs in a fixed order, iv_back
 * first and progress_view last, and creates the binding only when all six resolve; otherwise it
 * throws a NullPointerException naming the first absent ID.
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
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.ThemeProgressView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewModelLoadingBinding implements ViewBinding {
  /**
   * When created through inflate this is the parent argument itself, so getRoot hands back the
   * caller's own container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final KidsImageView kidsImageView;

  @NonNull
  public final AutoTextView loadingDotTv;

  @NonNull
  public final AutoTextView loadingTv;

  @NonNull
  public final ThemeProgressView progressView;

  private ColorViewModelLoadingBinding(@NonNull View rootView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBg, @NonNull KidsImageView kidsImageView,
      @NonNull AutoTextView loadingDotTv, @NonNull AutoTextView loadingTv,
      @NonNull ThemeProgressView progressView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.kidsImageView = kidsImageView;
    this.loadingDotTv = loadingDotTv;
    this.loadingTv = loadingTv;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewModelLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent cannot host the content, so it is rejected before inflation with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.color_view_model_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewModelLoadingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.kidsImageView;
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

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

      // Reached only when all six lookups returned non-null views, which keeps every @NonNull
      // field filled.
      return new ColorViewModelLoadingBinding(rootView, ivBack, ivBg, kidsImageView, loadingDotTv,
          loadingTv, progressView);
    }
    // Example: a layout lacking loading_dot_tv stops after kidsImageView resolves, leaving id at
    // R.id.loading_dot_tv, so loading_tv and progress_view are never checked and only
    // loading_dot_tv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
