/*
 * Binds the views of the color_popup_creation_share_tips layout to typed fields, so callers can
 * reach the close icon, share row and background view without their own lookups. Both inflate
 * overloads end in bind. bind finds each child by id in a fixed order, stops at the first one
 * absent, and hands the views to the private constructor. The layout root doubles as
 * popupContentLayout, so that field and getRoot return the same object.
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
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

public final class ColorPopupCreationShareTipsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It must be an AutoConstraintLayout, or the casts in bind throw
   * ClassCastException.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AutoLinearLayout llShare;

  /**
   * Not a separate child: bind stores the root view here, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final View vBg;

  private ColorPopupCreationShareTipsBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull AutoLinearLayout llShare,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull View vBg) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llShare = llShare;
    this.popupContentLayout = popupContentLayout;
    this.vBg = vBg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupCreationShareTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the attach step calls addView on
   * it directly.
   */
  @NonNull
  public static ColorPopupCreationShareTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for layout params and leaves attaching to
    // the next step. With a null parent, the root's layout attributes are not turned into params.
    View root = inflater.inflate(R.layout.color_popup_creation_share_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupCreationShareTipsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_share;
      AutoLinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      // The root itself is used here instead of a lookup, so no id is checked. A root of the wrong
      // type throws ClassCastException before v_bg is even looked up.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupCreationShareTipsBinding((AutoConstraintLayout) rootView, ivClose,
          llShare, popupContentLayout, vBg);
    }
    // id still holds the value set just before the failed lookup. For example, a layout lacking
    // v_bg produces a message with the full resource name of R.id.v_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
