/*
 * Binds the toolbar layout, whose FrameLayout root doubles as flToolbar. inflate creates the view
 * tree from the layout resource and passes its root to bind. bind requires the brand image and the
 * language mode image to be found by ID under the root, and the first one not found makes it throw
 * with that ID's resource name.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewRecommendToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final MagicImageView ivBrand;

  @NonNull
  public final ImageView ivLanguageMode;

  private ViewRecommendToolbarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flToolbar,
      @NonNull MagicImageView ivBrand, @NonNull ImageView ivLanguageMode) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivBrand = ivBrand;
    this.ivLanguageMode = ivLanguageMode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, then adds the root by hand, so bind
    // gets the layout root and not the parent.
    View root = inflater.inflate(R.layout.view_recommend_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendToolbarBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this labeled block, so ivLanguageMode is never looked up
    // when ivBrand is missing.
    missingId: {
      // A root that is not a FrameLayout makes this cast throw ClassCastException before any
      // lookup.
      FrameLayout flToolbar = (FrameLayout) rootView;

      id = R.id.iv_brand;
      MagicImageView ivBrand = ViewBindings.findChildViewById(rootView, id);
      if (ivBrand == null) {
        break missingId;
      }

      id = R.id.iv_language_mode;
      ImageView ivLanguageMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguageMode == null) {
        break missingId;
      }

      return new ViewRecommendToolbarBinding((FrameLayout) rootView, flToolbar, ivBrand,
          ivLanguageMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
