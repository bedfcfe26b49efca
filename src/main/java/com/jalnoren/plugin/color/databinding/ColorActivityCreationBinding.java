/*
 * Wraps the color_activity_creation layout in typed, final references to twenty-four of its views,
 * found by ID beneath an AutoConstraintLayout root. The inflate overloads create the views and
 * pass the root to bind, and bind can also wrap a tree inflated elsewhere. bind checks the IDs one
 * by one in a fixed order. It calls the private constructor only once all of them are present;
 * otherwise it throws, naming the first absent ID. Because every view is required, each layout
 * variant this is inflated from must contain every one of these IDs.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.ralbetec.jalnoren.color.ui.view.BubbleTopView;
import com.ralbetec.jalnoren.color.ui.view.EditColorButton;
import com.ralbetec.jalnoren.color.ui.view.like.RoundLikeView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorActivityCreationBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as the layout rather
   * than a plain View.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * The three numbered avatar layouts, like ivHead1 to ivHead3, are separate required views with
   * their own IDs, so none of them may be dropped from the layout.
   */
  @NonNull
  public final AvatarLayout avatarLayout1;

  @NonNull
  public final AvatarLayout avatarLayout2;

  @NonNull
  public final AvatarLayout avatarLayout3;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final AppCompatImageView btnDelete;

  @NonNull
  public final AppCompatImageView btnFollow;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final BubbleTopView bubbleTopView;

  @NonNull
  public final EditColorButton editButton;

  @NonNull
  public final AutoFrameLayout flPageBack;

  @NonNull
  public final AutoRoundImageView ivHead1;

  @NonNull
  public final AutoRoundImageView ivHead2;

  @NonNull
  public final AutoRoundImageView ivHead3;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final Space spAvatar;

  @NonNull
  public final Space spBottomContent;

  @NonNull
  public final AutoTextView tvMessage;

  @NonNull
  public final AutoTextView tvNickname;

  @NonNull
  public final AutoTextView tvUserId;

  @NonNull
  public final AutoTextView tvUserIdPrefix;

  /**
   * vBottom, vNotch and vTop are bound as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vNotch;

  @NonNull
  public final RoundLikeView vRoundLike;

  @NonNull
  public final View vTop;

  private ColorActivityCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarLayout avatarLayout1, @NonNull AvatarLayout avatarLayout2,
      @NonNull AvatarLayout avatarLayout3, @NonNull AvatarView avatarView,
      @NonNull AppCompatImageView btnDelete, @NonNull AppCompatImageView btnFollow,
      @NonNull AppCompatImageView btnShare, @NonNull BubbleTopView bubbleTopView,
      @NonNull EditColorButton editButton, @NonNull AutoFrameLayout flPageBack,
      @NonNull AutoRoundImageView ivHead1, @NonNull AutoRoundImageView ivHead2,
      @NonNull AutoRoundImageView ivHead3, @NonNull AppCompatImageView ivImage,
      @NonNull Space spAvatar, @NonNull Space spBottomContent, @NonNull AutoTextView tvMessage,
      @NonNull AutoTextView tvNickname, @NonNull AutoTextView tvUserId,
      @NonNull AutoTextView tvUserIdPrefix, @NonNull View vBottom, @NonNull View vNotch,
      @NonNull RoundLikeView vRoundLike, @NonNull View vTop) {
    this.rootView = rootView;
    this.avatarLayout1 = avatarLayout1;
    this.avatarLayout2 = avatarLayout2;
    this.avatarLayout3 = avatarLayout3;
    this.avatarView = avatarView;
    this.btnDelete = btnDelete;
    this.btnFollow = btnFollow;
    this.btnShare = btnShare;
    this.bubbleTopView = bubbleTopView;
    this.editButton = editButton;
    this.flPageBack = flPageBack;
    this.ivHead1 = ivHead1;
    this.ivHead2 = ivHead2;
    this.ivHead3 = ivHead3;
    this.ivImage = ivImage;
    this.spAvatar = spAvatar;
    this.spBottomContent = spBottomContent;
    this.tvMessage = tvMessage;
    this.tvNickname = tvNickname;
    this.tvUserId = tvUserId;
    this.tvUserIdPrefix = tvUserIdPrefix;
    this.vBottom = vBottom;
    this.vNotch = vNotch;
    this.vRoundLike = vRoundLike;
    this.vTop = vTop;
  }

  /**
   * Returns the same root that was passed to bind, already cast, so no extra lookup happens.
   */
  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are generated for the root at inflation time; they come
    // from whichever container the caller later adds it to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true the inflater would return parent, and bind
    // would look up IDs on, and cast, the wrong view.
    View root = inflater.inflate(R.layout.color_activity_creation, parent, false);
    if (attachToParent) {
      // Runs only when the caller asked to attach; attaching after inflation keeps root pointing
      // at the layout itself.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that carries these IDs. The root itself must be an
   * AutoConstraintLayout, or the cast in the constructor call throws ClassCastException after all
   * lookups have succeeded.
   */
  @NonNull
  public static ColorActivityCreationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    // Breaking out of this block is the single failure path; a normal run returns from inside, so
    // control reaches the code after the block only when a lookup came back null.
    missingId: {
      // Because id is reassigned right before each lookup, the value left after a break always
      // belongs to the failing view. The order of these steps decides which absent view is
      // reported when several are missing.
      id = R.id.avatar_layout_1;
      AvatarLayout avatarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout1 == null) {
        break missingId;
      }

      id = R.id.avatar_layout_2;
      AvatarLayout avatarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout2 == null) {
        break missingId;
      }

      id = R.id.avatar_layout_3;
      AvatarLayout avatarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout3 == null) {
        break missingId;
      }

      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      AppCompatImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      AppCompatImageView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.btn_share;
      AppCompatImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.bubbleTopView;
      BubbleTopView bubbleTopView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTopView == null) {
        break missingId;
      }

      id = R.id.edit_button;
      EditColorButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.fl_page_back;
      AutoFrameLayout flPageBack = ViewBindings.findChildViewById(rootView, id);
      if (flPageBack == null) {
        break missingId;
      }

      id = R.id.iv_head_1;
      AutoRoundImageView ivHead1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead1 == null) {
        break missingId;
      }

      id = R.id.iv_head_2;
      AutoRoundImageView ivHead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead2 == null) {
        break missingId;
      }

      id = R.id.iv_head_3;
      AutoRoundImageView ivHead3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHead3 == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AppCompatImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.sp_avatar;
      Space spAvatar = ViewBindings.findChildViewById(rootView, id);
      if (spAvatar == null) {
        break missingId;
      }

      id = R.id.sp_bottom_content;
      Space spBottomContent = ViewBindings.findChildViewById(rootView, id);
      if (spBottomContent == null) {
        break missingId;
      }

      id = R.id.tv_message;
      AutoTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      AutoTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.tv_user_id_prefix;
      AutoTextView tvUserIdPrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIdPrefix == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_notch;
      View vNotch = ViewBindings.findChildViewById(rootView, id);
      if (vNotch == null) {
        break missingId;
      }

      id = R.id.v_round_like;
      RoundLikeView vRoundLike = ViewBindings.findChildViewById(rootView, id);
      if (vRoundLike == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // All twenty-four lookups have succeeded at this point. Argument order must match the
      // constructor's parameter order, because many arguments share a type and a swap would still
      // compile.
      return new ColorActivityCreationBinding((AutoConstraintLayout) rootView, avatarLayout1,
          avatarLayout2, avatarLayout3, avatarView, btnDelete, btnFollow, btnShare, bubbleTopView,
          editButton, flPageBack, ivHead1, ivHead2, ivHead3, ivImage, spAvatar, spBottomContent,
          tvMessage, tvNickname, tvUserId, tvUserIdPrefix, vBottom, vNotch, vRoundLike, vTop);
    }
    // For example, if the first twenty-two views are found but v_round_like is not, id still holds
    // R.id.v_round_like, and getResourceName yields the package name followed by :id/v_round_like
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught, so a layout that lacks an ID fails at binding time, before any field could be
    // read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
