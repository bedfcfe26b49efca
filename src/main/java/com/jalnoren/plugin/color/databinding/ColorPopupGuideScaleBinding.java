/*
 * Binds a popup layout whose AutoConstraintLayout root holds a background view, a close image and
 * a finger image of type FixSvgaImageView. The inflate overloads build the tree from the layout
 * resource and hand the root to bind. bind resolves all three children before constructing the
 * binding and throws, naming the first child it could not find, if any is absent.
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

import com.jalnoren.color.utils.imageloader.glide.FixSvgaImageView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;

public final class ColorPopupGuideScaleBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FixSvgaImageView fingerIv;

  private ColorPopupGuideScaleBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull FixSvgaImageView fingerIv) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.fingerIv = fingerIv;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideScaleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideScaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets matching layout params; adding it
    // to the parent is a separate step. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.color_popup_guide_scale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideScaleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any null lookup breaks out here, skipping construction; the lookup order decides which
    // missing id is reported when several are absent.
    missingId: {
      id = R.id.background_view;
      GuideBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.finger_iv;
      FixSvgaImageView fingerIv = ViewBindings.findChildViewById(rootView, id);
      if (fingerIv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be an AutoConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new ColorPopupGuideScaleBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
