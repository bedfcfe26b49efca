/*
 * Binds a layout whose root FrameLayout also serves as the header content container, plus a
 * RatioImageView found inside it. Bind reuses the root as flHeaderContent instead of looking it
 * up. So only the image is searched for by id, and only its absence can raise the missing-view
 * error.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderH5ImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flHeaderContent;

  @NonNull
  public final RatioImageView ivBlurBg;

  private ViewHolderH5ImageBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flHeaderContent, @NonNull RatioImageView ivBlurBg) {
    this.rootView = rootView;
    this.flHeaderContent = flHeaderContent;
    this.ivBlurBg = ivBlurBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderH5ImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Callers using this form must attach the returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderH5ImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_h5_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderH5ImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // flHeaderContent is the root itself, so getRoot() and flHeaderContent return the same
      // object. This cast runs before any lookup, so a non-FrameLayout root throws
      // ClassCastException first.
      FrameLayout flHeaderContent = (FrameLayout) rootView;

      // The sole id lookup; if iv_blur_bg is absent the block breaks and the error names it.
      id = R.id.iv_blur_bg;
      RatioImageView ivBlurBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurBg == null) {
        break missingId;
      }

      return new ViewHolderH5ImageBinding((FrameLayout) rootView, flHeaderContent, ivBlurBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
