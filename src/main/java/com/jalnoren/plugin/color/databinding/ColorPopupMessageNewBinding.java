/*
 * Binds a message popup layout and exposes its root with five children: a round background image,
 * a KidsImageView and three texts, tvDump, tvKeep and tvMessage. popupContentLayout is also
 * exposed, but it is the root itself. The inflate overloads inflate the layout resource and pass
 * the root to bind. bind checks the children in declaration order and either returns a complete
 * binding or throws, naming the first missing one.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupMessageNewBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoRoundImageView ivBg;

  @NonNull
  public final KidsImageView kidsImageView;

  /**
   * Refers to the same object as rootView, so the root and this field are interchangeable.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final AutoTextView tvDump;

  @NonNull
  public final AutoTextView tvKeep;

  @NonNull
  public final AutoTextView tvMessage;

  private ColorPopupMessageNewBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView ivBg, @NonNull KidsImageView kidsImageView,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull AutoTextView tvDump,
      @NonNull AutoTextView tvKeep, @NonNull AutoTextView tvMessage) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.kidsImageView = kidsImageView;
    this.popupContentLayout = popupContentLayout;
    this.tvDump = tvDump;
    this.tvKeep = tvKeep;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupMessageNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupMessageNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attachment is handled after inflation.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.color_popup_message_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupMessageNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every null lookup leaves this block with id holding that child's id. For example, if only
    // tv_keep is absent, the lookups for iv_bg, kidsImageView and tv_dump succeed, and the error
    // then names tv_keep.
    missingId: {
      id = R.id.iv_bg;
      AutoRoundImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.kidsImageView;
      KidsImageView kidsImageView = ViewBindings.findChildViewById(rootView, id);
      if (kidsImageView == null) {
        break missingId;
      }

      // Taken from the root instead of by id, so it is never reported as missing, and id keeps the
      // kidsImageView value until tv_dump is assigned. If the root is not an AutoConstraintLayout,
      // this cast throws ClassCastException before any text views are checked.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.tv_dump;
      AutoTextView tvDump = ViewBindings.findChildViewById(rootView, id);
      if (tvDump == null) {
        break missingId;
      }

      id = R.id.tv_keep;
      AutoTextView tvKeep = ViewBindings.findChildViewById(rootView, id);
      if (tvKeep == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ColorPopupMessageNewBinding((AutoConstraintLayout) rootView, ivBg, kidsImageView,
          popupContentLayout, tvDump, tvKeep, tvMessage);
    }
    // Turns the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
