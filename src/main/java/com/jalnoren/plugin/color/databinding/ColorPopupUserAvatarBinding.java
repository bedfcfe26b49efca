/*
 * Binds the user avatar popup layout, whose root is a constraint layout holding avatars, a
 * background, a close container, text views and layout helpers. Both inflate methods build the
 * view tree and hand its root to bind. bind resolves every required child in a fixed order and
 * stops at the first one that is absent. The finished instance exposes each view as a final field,
 * so callers need no further lookups. popupContentLayout and the root are the same object.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupUserAvatarBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AvatarView avatarViewSmall;

  @NonNull
  public final MainBackgroundView backgroundView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one change
   * here shows or hides several views together.
   */
  @NonNull
  public final Group bottomGroup;

  @NonNull
  public final AutoFrameLayout flClose;

  /**
   * Same instance as rootView. bind takes it from the root rather than searching for it, because
   * the lookup helper only searches below the root.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final Space spTop;

  @NonNull
  public final AutoTextView tvDressUp;

  @NonNull
  public final AutoTextView tvLikeTips;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vBottom;

  private ColorPopupUserAvatarBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AvatarView avatarViewSmall,
      @NonNull MainBackgroundView backgroundView, @NonNull Group bottomGroup,
      @NonNull AutoFrameLayout flClose, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull Space spTop, @NonNull AutoTextView tvDressUp, @NonNull AutoTextView tvLikeTips,
      @NonNull AutoTextView tvTitle, @NonNull View vBg, @NonNull View vBottom) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarViewSmall = avatarViewSmall;
    this.backgroundView = backgroundView;
    this.bottomGroup = bottomGroup;
    this.flClose = flClose;
    this.popupContentLayout = popupContentLayout;
    this.spTop = spTop;
    this.tvDressUp = tvDressUp;
    this.tvLikeTips = tvLikeTips;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root's layout params are not resolved against a parent
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params, and the view is added by hand
    // below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.color_popup_user_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupUserAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming exactly the child that
    // was not found. The lookups run in field order and the first absent child ends the search.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatarViewSmall;
      AvatarView avatarViewSmall = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewSmall == null) {
        break missingId;
      }

      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.bottomGroup;
      // The Group is looked up like any other child, so it must carry this id in the layout or
      // binding fails.
      Group bottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomGroup == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      // No lookup is made here, so this step can never break out. If rootView is not an
      // AutoConstraintLayout, the cast throws ClassCastException before the remaining lookups run.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.tv_dress_up;
      AutoTextView tvDressUp = ViewBindings.findChildViewById(rootView, id);
      if (tvDressUp == null) {
        break missingId;
      }

      id = R.id.tv_like_tips;
      AutoTextView tvLikeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bg;
      // vBg and vBottom are typed only as View, so any widget type with these ids satisfies the
      // binding.
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root and popupContentLayout are passed
      // as the same cast object.
      return new ColorPopupUserAvatarBinding((AutoConstraintLayout) rootView, avatarView,
          avatarViewSmall, backgroundView, bottomGroup, flClose, popupContentLayout, spTop,
          tvDressUp, tvLikeTips, tvTitle, vBg, vBottom);
    }
    // getResourceName returns the package:type/entry form. For example, a missing close container
    // gives a message ending in id/fl_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
