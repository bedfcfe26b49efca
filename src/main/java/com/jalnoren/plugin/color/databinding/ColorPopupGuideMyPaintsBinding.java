/*
 * Binds a popup layout and exposes its root plus five children: three AppCompat images, a round
 * finger image and a message text. popupContentLayout is also exposed, but it is the root itself.
 * Both inflate overloads feed the inflated root into bind, which checks the children in a fixed
 * order. bind throws on the first one it cannot find, so callers either get every reference or an
 * exception.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupGuideMyPaintsBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnToMyPainting;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AutoRoundImageView ivFinger;

  @NonNull
  public final AppCompatImageView ivIp;

  /**
   * Holds the same object as rootView; it is a second name for the root, not a separate child.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final AutoTextView tvMessage;

  private ColorPopupGuideMyPaintsBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AppCompatImageView btnToMyPainting, @NonNull AppCompatImageView ivClose,
      @NonNull AutoRoundImageView ivFinger, @NonNull AppCompatImageView ivIp,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull AutoTextView tvMessage) {
    this.rootView = rootView;
    this.btnToMyPainting = btnToMyPainting;
    this.ivClose = ivClose;
    this.ivFinger = ivFinger;
    this.ivIp = ivIp;
    this.popupContentLayout = popupContentLayout;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideMyPaintsBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent and therefore no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideMyPaintsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is done separately below. With
    // attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.color_popup_guide_my_paints, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideMyPaintsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Leaving this labeled block early means one of the id lookups returned null, and id still
    // holds that lookup's value for the error message.
    missingId: {
      id = R.id.btn_to_my_painting;
      AppCompatImageView btnToMyPainting = ViewBindings.findChildViewById(rootView, id);
      if (btnToMyPainting == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_finger;
      AutoRoundImageView ivFinger = ViewBindings.findChildViewById(rootView, id);
      if (ivFinger == null) {
        break missingId;
      }

      id = R.id.iv_ip;
      AppCompatImageView ivIp = ViewBindings.findChildViewById(rootView, id);
      if (ivIp == null) {
        break missingId;
      }

      // This is not looked up by id. It reuses the root, so it cannot be missing, and id keeps the
      // value from the iv_ip lookup until the next assignment. If the root is not an
      // AutoConstraintLayout, this cast throws ClassCastException before tv_message is checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ColorPopupGuideMyPaintsBinding((AutoConstraintLayout) rootView, btnToMyPainting,
          ivClose, ivFinger, ivIp, popupContentLayout, tvMessage);
    }
    // Converts the failing id into its resource name so the exception identifies the view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
