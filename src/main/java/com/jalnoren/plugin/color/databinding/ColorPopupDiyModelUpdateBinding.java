/*
 * Binds the color_popup_diy_model_update layout to typed fields for its close and confirm images,
 * content area and cancel text. inflate creates the tree and bind checks the children in field
 * order. bind stops at the first absent id and casts the root both for the root field and for
 * popupContentLayout. Both of those therefore refer to one object, and four children are looked up
 * by id.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupDiyModelUpdateBinding implements ViewBinding {
  /**
   * Same object as popupContentLayout. bind casts the root view once for each of them.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Typed as AutoRoundImageView, so the view carrying iv_close in the layout must be of that
   * class, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoRoundImageView ivClose;

  @NonNull
  public final AppCompatImageView ivConfirm;

  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  /**
   * A child found by R.id.rl_content, distinct from the root-backed popupContentLayout.
   */
  @NonNull
  public final AutoRelativeLayout rlContent;

  @NonNull
  public final AutoTextView tvCancel;

  private ColorPopupDiyModelUpdateBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView ivClose, @NonNull AppCompatImageView ivConfirm,
      @NonNull AutoRelativeLayout popupContentLayout, @NonNull AutoRelativeLayout rlContent,
      @NonNull AutoTextView tvCancel) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivConfirm = ivConfirm;
    this.popupContentLayout = popupContentLayout;
    this.rlContent = rlContent;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupDiyModelUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null.
   */
  @NonNull
  public static ColorPopupDiyModelUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView gives bind the root view itself.
    // Attaching through the inflater would instead return the parent.
    View root = inflater.inflate(R.layout.color_popup_diy_model_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDiyModelUpdateBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_close;
      AutoRoundImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      AppCompatImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // The cast sits between lookups. With a wrong root type, the ClassCastException here hides
      // any missing rl_content or tv_cancel that would otherwise be reported.
      AutoRelativeLayout popupContentLayout = (AutoRelativeLayout) rootView;

      id = R.id.rl_content;
      AutoRelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AutoTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root is cast a second time here. It succeeds whenever the earlier cast did, since both
      // act on the same rootView.
      return new ColorPopupDiyModelUpdateBinding((AutoRelativeLayout) rootView, ivClose, ivConfirm,
          popupContentLayout, rlContent, tvCancel);
    }
    // id names the lookup that returned null. For example, if iv_confirm is absent, id still
    // equals R.id.iv_confirm when the block is left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
