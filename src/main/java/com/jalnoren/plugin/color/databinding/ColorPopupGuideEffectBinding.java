/*
 * Binds a popup layout that has an AutoConstraintLayout root and three children: a background
 * view, a close image and a round finger image. The inflate overloads build the tree from the
 * layout resource and delegate to bind. bind resolves every child by id before constructing
 * anything, so a binding either exists with all references set or is never returned.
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

public final class ColorPopupGuideEffectBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final AutoRoundImageView fingerIv;

  private ColorPopupGuideEffectBinding(@NonNull AutoConstraintLayout rootView,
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
  public static ColorPopupGuideEffectBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, which yields a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view manually lets the parent supply layout params
    // without the inflater attaching it. A true flag with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_popup_guide_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideEffectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup jumps past the return with id set to that view's resource id.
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

      return new ColorPopupGuideEffectBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, fingerIv);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view, for example finger_iv when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
