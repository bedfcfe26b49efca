/*
 * Binds the background-music selection popup: a music list, a switch, a close image, a background
 * view and the root, which also serves as popupContentLayout. inflate produces the root and hands
 * it to bind. bind resolves the children in a fixed order and throws naming the first one missing,
 * so a returned binding has no null fields.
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
import com.ralbetec.jalnoren.color.ui.view.SwitchButton;

public final class ColorPopupSelectBgmBinding implements ViewBinding {
  /**
   * Shared with popupContentLayout, since bind stores the same cast root in both fields.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final RecyclerView bgmList;

  @NonNull
  public final SwitchButton btnSwitch;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final View vBg;

  private ColorPopupSelectBgmBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull RecyclerView bgmList, @NonNull SwitchButton btnSwitch,
      @NonNull AppCompatImageView ivClose, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull View vBg) {
    this.rootView = rootView;
    this.bgmList = bgmList;
    this.btnSwitch = btnSwitch;
    this.ivClose = ivClose;
    this.popupContentLayout = popupContentLayout;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupSelectBgmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so no container layout parameters are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupSelectBgmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; the branch below does it, and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.color_popup_select_bgm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupSelectBgmBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path can report which view was absent.
    int id;
    missingId: {
      id = R.id.bgm_list;
      RecyclerView bgmList = ViewBindings.findChildViewById(rootView, id);
      if (bgmList == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      // The view with this id is cast to SwitchButton, so one of another class raises
      // ClassCastException here.
      SwitchButton btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Reuses the root instead of searching, so a root of another type fails here after the first
      // three children were already found.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupSelectBgmBinding((AutoConstraintLayout) rootView, bgmList, btnSwitch,
          ivClose, popupContentLayout, vBg);
    }
    // For example, if v_bg is missing, id still equals R.id.v_bg and the message ends with
    // id/v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
