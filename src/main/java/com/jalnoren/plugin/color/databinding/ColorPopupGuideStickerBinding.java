/*
 * Binds a popup layout with an AutoConstraintLayout root and four children: a background view, a
 * close image, a round finger image and a PagView named kivTrialing. Both inflate overloads
 * inflate the layout resource and pass the root to bind. bind looks up the four children in order
 * and builds the binding only when all are found. Otherwise it throws a NullPointerException that
 * carries the resource name of the first missing one.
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

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;

public final class ColorPopupGuideStickerBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  @NonNull
  public final PagView kivTrialing;

  private ColorPopupGuideStickerBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull AutoRoundImageView fingerIv, @NonNull PagView kivTrialing) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.fingerIv = fingerIv;
    this.kivTrialing = kivTrialing;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached tree without a parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always given to the inflater as false, and attaching is done manually
    // afterwards. The parent still shapes the root's layout params. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.color_popup_guide_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideStickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break here means a lookup returned null, and id holds the id of that view.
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

      id = R.id.kiv_trialing;
      PagView kivTrialing = ViewBindings.findChildViewById(rootView, id);
      if (kivTrialing == null) {
        break missingId;
      }

      // Casting the root means a non-AutoConstraintLayout top element throws ClassCastException
      // instead of the missing-view exception.
      return new ColorPopupGuideStickerBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv, kivTrialing);
    }
    // getResourceName maps the int id back to a readable name for the message, for example
    // kiv_trialing when that is the only absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
