/*
 * Gives typed access to the three required children of the color_item_bgm layout, under an
 * AutoFrameLayout root: a KidsImageView, an AutoTextView and a plain View. Both inflate methods
 * lead into bind. bind looks the children up one at a time and either returns a binding holding
 * all of them or throws, naming the first one that is missing.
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
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemBgmBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final KidsImageView ivSound;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View vBg;

  private ColorItemBgmBinding(@NonNull AutoFrameLayout rootView, @NonNull KidsImageView ivSound,
      @NonNull AutoTextView tvTitle, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivSound = ivSound;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemBgmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not turned into layout params and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_item_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemBgmBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup reports its name.
    int id;
    // Lookups run in the order iv_sound, tv_title, v_bg, and the first null breaks out with id
    // still set to it. For example, if iv_sound is found but tv_title is not, the exception names
    // tv_title and v_bg is never searched.
    missingId: {
      id = R.id.iv_sound;
      KidsImageView ivSound = ViewBindings.findChildViewById(rootView, id);
      if (ivSound == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorItemBgmBinding((AutoFrameLayout) rootView, ivSound, tvTitle, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
