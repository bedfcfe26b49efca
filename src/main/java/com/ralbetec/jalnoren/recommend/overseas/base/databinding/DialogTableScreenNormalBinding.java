/*
 * Binds the views of the dialog_table_screen_normal layout, two ImageViews, a MagicImageView and a
 * RelativeLayout, to typed fields on a FrameLayout root. Either inflate overload inflates the
 * layout detached, attaches it only on request, and then calls bind. bind returns a binding only
 * when all four ids resolve, and otherwise throws a NullPointerException naming the first missing
 * one.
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
 * Built only through bind, since the constructor is private.
 */
public final class DialogTableScreenNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  /**
   * Must be a MagicImageView from the com.jalnoren.android.magicimageview package, or bind fails
   * when assigning the view with id iv_cover.
   */
  @NonNull
  public final MagicImageView ivCover;

  @NonNull
  public final RelativeLayout rlContainer;

  private DialogTableScreenNormalBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivClose, @NonNull MagicImageView ivCover,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTableScreenNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTableScreenNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; a true attachToParent adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_table_screen_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTableScreenNormalBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks iv_bg, iv_close, iv_cover and rl_container in that order; if iv_close and
    // rl_container are both absent, iv_close is the one reported.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      // The cast means the layout's root must be a FrameLayout.
      return new DialogTableScreenNormalBinding((FrameLayout) rootView, ivBg, ivClose, ivCover,
          rlContainer);
    }
    // Uses the id of the failed lookup to name the missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
