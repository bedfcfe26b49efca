/*
 * Inflates or wraps the layout_loading_m layout and holds its RelativeLayout root and seven
 * required child views. The inflate overloads build the tree and pass its root to bind. bind finds
 * each child by ID in order and constructs the binding only when all are present. Otherwise it
 * throws with the name of the first missing ID. The required views match LayoutLoadingHdBinding
 * except that no slogan logo layout is looked up, so a layout with or without that view binds
 * here.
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

public final class LayoutLoadingMBinding implements ViewBinding {
  /**
   * The root is private and exposed through getRoot typed as RelativeLayout.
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
  public final LinearLayout loadingSloganTextLayout;

  @NonNull
  public final TextView loadingSloganTextview;

  private LayoutLoadingMBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flLoadingBg, @NonNull FrameLayout loadingAdLayout,
      @NonNull ImageView loadingBg, @NonNull ImageView loadingProgressImageview,
      @NonNull LinearLayout loadingProgressLayout, @NonNull LinearLayout loadingSloganTextLayout,
      @NonNull TextView loadingSloganTextview) {
    this.rootView = rootView;
    this.flLoadingBg = flLoadingBg;
    this.loadingAdLayout = loadingAdLayout;
    this.loadingBg = loadingBg;
    this.loadingProgressImageview = loadingProgressImageview;
    this.loadingProgressLayout = loadingProgressLayout;
    this.loadingSloganTextLayout = loadingSloganTextLayout;
    this.loadingSloganTextview = loadingSloganTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingMBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The returned root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingMBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
    // needs. parent is used only for layout params.
    View root = inflater.inflate(R.layout.layout_loading_m, parent, false);
    if (attachToParent) {
      // If attachToParent is true with a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingMBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID kept for the error message.
    int id;
    // Each failed lookup jumps out of this block with id still set. The block's last statement
    // returns, so falling through never happens.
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

      // The slogan text layout comes right after the progress layout here. In
      // LayoutLoadingHdBinding, a logo layout check sits between them, which changes which ID is
      // reported when several are missing.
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

      // The cast to RelativeLayout happens last. A root of another type throws ClassCastException
      // only after every child lookup has passed.
      return new LayoutLoadingMBinding((RelativeLayout) rootView, flLoadingBg, loadingAdLayout,
          loadingBg, loadingProgressImageview, loadingProgressLayout, loadingSloganTextLayout,
          loadingSloganTextview);
    }
    // Only a break reaches this line. getResourceName turns the failed numeric ID into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
