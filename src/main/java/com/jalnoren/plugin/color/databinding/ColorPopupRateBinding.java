/*
 * Binds the rating popup layout, which holds a close image, a star list, a title and a background
 * view. inflate creates the layout and passes its root to bind, which finds the four children in
 * order and throws on the first that is missing. The root must be an AutoConstraintLayout, because
 * it is cast when the binding is built.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupRateBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView rateCloseIv;

  @NonNull
  public final RecyclerView rateStarRv;

  @NonNull
  public final AutoTextView rateTitleTv;

  @NonNull
  public final View vBg;

  private ColorPopupRateBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView rateCloseIv, @NonNull RecyclerView rateStarRv,
      @NonNull AutoTextView rateTitleTv, @NonNull View vBg) {
    this.rootView = rootView;
    this.rateCloseIv = rateCloseIv;
    this.rateStarRv = rateStarRv;
    this.rateTitleTv = rateTitleTv;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_popup_rate, parent, false);
    if (attachToParent) {
      // Adds the root by hand because inflation always runs with attachToParent false; a null
      // parent with true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupRateBinding bind(@NonNull View rootView) {
    // Keeps the current lookup's id for the error message after the labeled block.
    int id;
    missingId: {
      id = R.id.rate_close_iv;
      AppCompatImageView rateCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (rateCloseIv == null) {
        break missingId;
      }

      id = R.id.rate_star_rv;
      RecyclerView rateStarRv = ViewBindings.findChildViewById(rootView, id);
      if (rateStarRv == null) {
        break missingId;
      }

      id = R.id.rate_title_tv;
      AutoTextView rateTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (rateTitleTv == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      // The root cast happens only after all four children were found, so a root of the wrong type
      // yields ClassCastException rather than a missing-view error.
      return new ColorPopupRateBinding((AutoConstraintLayout) rootView, rateCloseIv, rateStarRv,
          rateTitleTv, vBg);
    }
    // For example, a layout without rate_star_rv produces a message ending in id/rate_star_rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
