/*
 * Binds a reduced popup layout with only a delete image and a background view on an
 * AutoConstraintLayout root. The inflate overloads create the root detached, attach it to the
 * parent only when asked, then call bind. bind finds the two children and uses the root itself as
 * popupContent, so getRoot and popupContent return the same object.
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

public final class ColorViewMyPaintMenuPopupContentDeleteBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AutoConstraintLayout popupContent;

  @NonNull
  public final View vBg;

  private ColorViewMyPaintMenuPopupContentDeleteBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivDelete, @NonNull AutoConstraintLayout popupContent,
      @NonNull View vBg) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.popupContent = popupContent;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewMyPaintMenuPopupContentDeleteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Parent-less overload: the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorViewMyPaintMenuPopupContentDeleteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.color_view_my_paint_menu_popup_content_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorViewMyPaintMenuPopupContentDeleteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // popupContent is the root cast, not a searched child; a root of another type throws
      // ClassCastException here, after iv_delete is found and before v_bg is checked.
      AutoConstraintLayout popupContent = (AutoConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorViewMyPaintMenuPopupContentDeleteBinding((AutoConstraintLayout) rootView,
          ivDelete, popupContent, vBg);
    }
    // With iv_delete present and v_bg missing, id still holds R.id.v_bg from its last assignment,
    // and that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
