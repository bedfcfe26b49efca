/*
 * Binds the avatar-choosing popup layout to typed references for its background, avatar preview,
 * close and done controls, title, list and spacing views. Both inflate overloads inflate the popup
 * and pass its root to bind. bind finds nine children by ID and reuses the root itself as
 * popupContentLayout. After bind returns, every field is non-null, and getRoot and
 * popupContentLayout return the same constraint layout.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupAvatarChooseBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AvatarLayout flAvatarLayout;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final AutoRoundImageView ivChooseAvatar;

  @NonNull
  public final ImageView ivDone;

  /**
   * Not a child: bind assigns the root view here, so it is the same object that getRoot returns.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View vBg;

  private ColorPopupAvatarChooseBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AvatarLayout flAvatarLayout,
      @NonNull AutoFrameLayout flClose, @NonNull AutoRoundImageView ivChooseAvatar,
      @NonNull ImageView ivDone, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull RecyclerView rvList, @NonNull Space spTop, @NonNull AutoTextView tvTitle,
      @NonNull View vBg) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.flAvatarLayout = flAvatarLayout;
    this.flClose = flClose;
    this.ivChooseAvatar = ivChooseAvatar;
    this.ivDone = ivDone;
    this.popupContentLayout = popupContentLayout;
    this.rvList = rvList;
    this.spTop = spTop;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupAvatarChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling inflate with a null parent and false, so there are no parent layout
    // params and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupAvatarChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned view is the popup root that
    // bind expects; a given parent only supplies layout params. Passing attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_popup_avatar_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind views
   * @param rootView The root of the current layout
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupAvatarChooseBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.background_view;
      // Lookups search the root's descendants. A child with a matching ID but a different class
      // fails the assignment with ClassCastException instead of reaching the missing-ID path.
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_avatar_layout;
      AvatarLayout flAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarLayout == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_choose_avatar;
      AutoRoundImageView ivChooseAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseAvatar == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, because findChildViewById never matches the
      // root itself. This cast throws ClassCastException if the root is not an
      // AutoConstraintLayout.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      // vBg is typed as a plain View, so any view with this ID is accepted.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      return new ColorPopupAvatarChooseBinding((AutoConstraintLayout) rootView, backgroundView,
          flAvatarLayout, flClose, ivChooseAvatar, ivDone, popupContentLayout, rvList, spTop,
          tvTitle, vBg);
    }
    // id names the lookup that broke out. For example, a layout lacking rv_list but having the
    // five children searched before it yields a message naming rv_list, and the three later
    // children are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }
}
