/*
 * Inflates the color_item_main_banner_image layout and keeps typed references to its root frame
 * layout and its two required children. Both inflate overloads end in bind. bind finds each child
 * by id and either builds the holder or throws with the first id it did not find. Callers then
 * read the public fields or getRoot.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorItemMainBannerImageBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final KidsImageView kidsImageView;

  @NonNull
  public final View vBorder;

  /**
   * Private so that instances come only from bind, which passes each view only after checking that
   * it is non-null.
   */
  private ColorItemMainBannerImageBinding(@NonNull AutoFrameLayout rootView,
      @NonNull KidsImageView kidsImageView, @NonNull View vBorder) {
    this.rootView = rootView;
    this.kidsImageView = kidsImageView;
    this.vBorder = vBorder;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainBannerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainBannerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for it
    // without adding the view. Adding happens separately below, and only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.color_item_main_banner_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainBannerImageBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.kidsImageView;
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

      id = R.id.v_border;
      View vBorder = ViewBindings.findChildViewById(rootView, id);
      if (vBorder == null) {
        break missingId;
      }

      return new ColorItemMainBannerImageBinding((AutoFrameLayout) rootView, kidsImageView,
          vBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
