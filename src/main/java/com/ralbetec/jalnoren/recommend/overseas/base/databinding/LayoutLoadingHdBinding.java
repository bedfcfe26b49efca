/*
 * Inflates or wraps the layout_loading_hd layout and exposes its RelativeLayout root and eight
 * child views as typed final fields. The inflate overloads create the tree and hand the root to
 * bind. bind requires every child to be present and stops at the first missing one, throwing with
 * that view's resource name. It requires the same children as LayoutLoadingMBinding plus
 * loading_slogan_logo_layout, so one layout file cannot satisfy both bindings unless it contains
 * that extra view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class LayoutLoadingHdBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flLoadingBg;

  @NonNull
  public final FrameLayout loadingAdLayout;

  @NonNull
  public final ImageView loadingBg;

  @NonNull
  public final ImageView loadingProgressImageview;

  @NonNull
  public final LinearLayout loadingProgressLayout;

  @NonNull
  public final LinearLayout loadingSloganLogoLayout;

  @NonNull
  public final LinearLayout loadingSloganTextLayout;

  @NonNull
  public final TextView loadingSloganTextview;

  private LayoutLoadingHdBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flLoadingBg, @NonNull FrameLayout loadingAdLayout,
      @NonNull ImageView loadingBg, @NonNull ImageView loadingProgressImageview,
      @NonNull LinearLayout loadingProgressLayout, @NonNull LinearLayout loadingSloganLogoLayout,
      @NonNull LinearLayout loadingSloganTextLayout, @NonNull TextView loadingSloganTextview) {
    this.rootView = rootView;
    this.flLoadingBg = flLoadingBg;
    this.loadingAdLayout = loadingAdLayout;
    this.loadingBg = loadingBg;
    this.loadingProgressImageview = loadingProgressImageview;
    this.loadingProgressLayout = loadingProgressLayout;
    this.loadingSloganLogoLayout = loadingSloganLogoLayout;
    this.loadingSloganTextLayout = loadingSloganTextLayout;
    this.loadingSloganTextview = loadingSloganTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingHdBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and does not attach, so the caller adds
    // getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingHdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent.
    // Attaching is done separately just below.
    View root = inflater.inflate(R.layout.layout_loading_hd, parent, false);
    if (attachToParent) {
      // This step needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingHdBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID kept for the error message.
    int id;
    // Lookups run top to bottom, and id is overwritten before each one. After a break, id names
    // exactly the child that was absent.
    missingId: {
      id = R.id.fl_loading_bg;
      FrameLayout flLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingBg == null) {
        break missingId;
      }

      id = R.id.loading_ad_layout;
      FrameLayout loadingAdLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingAdLayout == null) {
        break missingId;
      }

      id = R.id.loading_bg;
      ImageView loadingBg = ViewBindings.findChildViewById(rootView, id);
      if (loadingBg == null) {
        break missingId;
      }

      id = R.id.loading_progress_imageview;
      ImageView loadingProgressImageview = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressImageview == null) {
        break missingId;
      }

      id = R.id.loading_progress_layout;
      LinearLayout loadingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressLayout == null) {
        break missingId;
      }

      // This lookup is the one that LayoutLoadingMBinding does not make. A tree that lacks
      // loading_slogan_logo_layout fails here even when every other child exists.
      id = R.id.loading_slogan_logo_layout;
      LinearLayout loadingSloganLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingSloganLogoLayout == null) {
        break missingId;
      }

      id = R.id.loading_slogan_text_layout;
      LinearLayout loadingSloganTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingSloganTextLayout == null) {
        break missingId;
      }

      id = R.id.loading_slogan_textview;
      TextView loadingSloganTextview = ViewBindings.findChildViewById(rootView, id);
      if (loadingSloganTextview == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found. A root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new LayoutLoadingHdBinding((RelativeLayout) rootView, flLoadingBg, loadingAdLayout,
          loadingBg, loadingProgressImageview, loadingProgressLayout, loadingSloganLogoLayout,
          loadingSloganTextLayout, loadingSloganTextview);
    }
    // Only a break reaches this point. The message carries the resource name of the last ID
    // assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
