/*
 * Binds a popup layout with an AutoConstraintLayout root and three children: a background view, a
 * close image and a round finger image. The inflate overloads inflate the layout resource and then
 * call bind. bind finds each child by id and returns a binding only when every one is present. Any
 * absent child makes the whole call throw instead.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;

public final class ColorPopupGuideStickerSelectBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  private ColorPopupGuideStickerSelectBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull AutoRoundImageView fingerIv) {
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
  public static ColorPopupGuideStickerSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither a parent nor attachment, giving a standalone root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideStickerSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is done manually below. With
    // attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.color_popup_guide_sticker_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideStickerSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // An early break lands on the error path with id set to the first child not found, following
    // the order background_view, close_iv, finger_iv.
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
      AutoRoundImageView fingerIv = ViewBindings.findChildViewById(rootView, id);
      if (fingerIv == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must be an AutoConstraintLayout or
      // ClassCastException is thrown.
      return new ColorPopupGuideStickerSelectBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
