/*
 * Builds or wraps the dialog_vip_expired layout and keeps typed references to its AutoFrameLayout
 * root and six child views. Both inflate overloads create the view tree and pass its root to bind.
 * bind looks up each child by ID in a fixed order. It either builds the binding or throws with the
 * name of the first ID it could not find. All fields are final and set once in the private
 * constructor, so a binding always matches the tree it was built from.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class DialogVipExpiredBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot, which returns it typed as
   * AutoFrameLayout.
   */
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final ConstraintLayout flContainer;

  @NonNull
  public final AutoRoundImageView ivClose;

  @NonNull
  public final ImageView ivVipExpiredBg;

  @NonNull
  public final AutoTextView tvCancelBtn;

  @NonNull
  public final AutoRoundTextView tvConfirmBtn;

  @NonNull
  public final AutoTextView tvTitle;

  private DialogVipExpiredBinding(@NonNull AutoFrameLayout rootView,
      @NonNull ConstraintLayout flContainer, @NonNull AutoRoundImageView ivClose,
      @NonNull ImageView ivVipExpiredBg, @NonNull AutoTextView tvCancelBtn,
      @NonNull AutoRoundTextView tvConfirmBtn, @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.ivVipExpiredBg = ivVipExpiredBg;
    this.tvCancelBtn = tvCancelBtn;
    this.tvConfirmBtn = tvConfirmBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container, and the caller
    // must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params here. The explicit
    // addView below does the attaching. This lets bind receive the inflated root rather than the
    // parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.dialog_vip_expired, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipExpiredBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID kept for the error message.
    int id;
    // Children are checked in declaration order. If both iv_close and tv_title are absent, the
    // error names iv_close, the first one that fails.
    missingId: {
      id = R.id.fl_container;
      ConstraintLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AutoRoundImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_vip_expired_bg;
      ImageView ivVipExpiredBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVipExpiredBg == null) {
        break missingId;
      }

      id = R.id.tv_cancel_btn;
      AutoTextView tvCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelBtn == null) {
        break missingId;
      }

      id = R.id.tv_confirm_btn;
      AutoRoundTextView tvConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not an AutoFrameLayout, even after
      // all six lookups have succeeded.
      return new DialogVipExpiredBinding((AutoFrameLayout) rootView, flContainer, ivClose,
          ivVipExpiredBg, tvCancelBtn, tvConfirmBtn, tvTitle);
    }
    // Only a break reaches this line. id still holds the failed ID, and getResourceName turns it
    // into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
