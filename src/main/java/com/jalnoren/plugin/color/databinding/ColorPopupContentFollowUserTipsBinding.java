/*
 * Binds a follow-suggestion popup content layout, which holds an avatar, a content image, a follow
 * icon, a nickname and a tips text, to typed references. Either inflate overload inflates it and
 * calls bind. bind finds the five children by ID beneath the constraint-layout root and throws on
 * the first absent one, and getRoot then returns that root.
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
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupContentFollowUserTipsBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AutoRoundImageView ivContent;

  /**
   * Typed as AppCompatImageView, so the view at iv_follow must be that class or a subclass, or the
   * cast in the lookup throws.
   */
  @NonNull
  public final AppCompatImageView ivFollow;

  @NonNull
  public final AutoTextView tvFollowTips;

  @NonNull
  public final AutoTextView tvNickname;

  private ColorPopupContentFollowUserTipsBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull AutoRoundImageView ivContent,
      @NonNull AppCompatImageView ivFollow, @NonNull AutoTextView tvFollowTips,
      @NonNull AutoTextView tvNickname) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.ivContent = ivContent;
    this.ivFollow = ivFollow;
    this.tvFollowTips = tvFollowTips;
    this.tvNickname = tvNickname;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupContentFollowUserTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes from the layout
    // file are not turned into layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupContentFollowUserTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and attaches by hand so that bind receives this layout's
    // root, not the parent. When attachToParent is true, a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.color_popup_content_follow_user_tips, parent, false);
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
  public static ColorPopupContentFollowUserTipsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The order of these checks decides which ID is reported: avatarView is checked first and
      // tv_nickname last.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.iv_content;
      AutoRoundImageView ivContent = ViewBindings.findChildViewById(rootView, id);
      if (ivContent == null) {
        break missingId;
      }

      id = R.id.iv_follow;
      AppCompatImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.tv_follow_tips;
      AutoTextView tvFollowTips = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowTips == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Runs only when all five children exist. The root cast throws ClassCastException if the
      // root is not an AutoConstraintLayout.
      return new ColorPopupContentFollowUserTipsBinding((AutoConstraintLayout) rootView, avatarView,
          ivContent, ivFollow, tvFollowTips, tvNickname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message appends the full resource name from getResourceName, so a missing tv_nickname is
    // reported in its package:id/tv_nickname form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }
}
