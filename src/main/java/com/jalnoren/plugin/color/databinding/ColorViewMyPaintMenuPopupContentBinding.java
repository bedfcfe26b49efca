/*
 * Binds the paint menu popup content, whose root is an AutoConstraintLayout with delete and
 * download images and a background view. The inflate overloads build a detached root, add it to
 * the parent only on request and pass it to bind. bind looks up three children and reuses the root
 * itself as popupContent, so popupContent and getRoot refer to the same view.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;

public final class ColorViewMyPaintMenuPopupContentBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivDownload;

  /**
   * Not looked up by ID: it is the root cast to AutoConstraintLayout, identical to rootView.
   */
  @NonNull
  public final AutoConstraintLayout popupContent;

  @NonNull
  public final View vBg;

  private ColorViewMyPaintMenuPopupContentBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivDownload,
      @NonNull AutoConstraintLayout popupContent, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.popupContent = popupContent;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewMyPaintMenuPopupContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewMyPaintMenuPopupContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the inflater from attaching, so addView below is the
    // single place the root joins the parent.
    View root = inflater.inflate(R.layout.color_view_my_paint_menu_popup_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewMyPaintMenuPopupContentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_download;
      AppCompatImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      // The cast sits between the image lookups and the v_bg lookup, so a root of another type
      // throws ClassCastException only after both images are found; it does not change id, so a
      // later miss still reports v_bg.
      AutoConstraintLayout popupContent = (AutoConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorViewMyPaintMenuPopupContentBinding((AutoConstraintLayout) rootView, ivDelete,
          ivDownload, popupContent, vBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
