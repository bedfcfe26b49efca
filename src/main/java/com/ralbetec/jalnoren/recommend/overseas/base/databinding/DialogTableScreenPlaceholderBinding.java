/*
 * Binds the views of the dialog_table_screen_placeholder layout, a background ImageView, a
 * MagicImageView and a RelativeLayout, to typed fields on a FrameLayout root. Both inflate
 * overloads feed the detached inflated tree into bind. bind checks the three ids in order and
 * either builds the binding or throws a NullPointerException with the missing id's resource name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * Holds three child views plus the root; the constructor is private, so bind is the only way to
 * get an instance.
 */
public final class DialogTableScreenPlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * Typed as MagicImageView, so the view with id iv_cover must be of that class for bind to
   * succeed.
   */
  @NonNull
  public final MagicImageView ivCover;

  @NonNull
  public final RelativeLayout rlContainer;

  private DialogTableScreenPlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull MagicImageView ivCover,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCover = ivCover;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTableScreenPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTableScreenPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params because of the literal false; attachToParent true then adds
    // the root to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_table_screen_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTableScreenPlaceholderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first id that cannot be found ends the block; for example, with iv_cover and
    // rl_container both missing, the message names iv_cover.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      MagicImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root class fails here.
      return new DialogTableScreenPlaceholderBinding((FrameLayout) rootView, ivBg, ivCover,
          rlContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
