/*
 * Inflates the color_item_main_community_follow_user layout and holds typed references to four
 * required children: an avatar layout, two rounded images and a nickname text. The inflate
 * overloads pass the new tree to bind. bind checks fl_avatar, iv_avatar, iv_red_dot and
 * tv_nickname in that order and either builds the holder or throws with the first id it did not
 * find.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainCommunityFollowUserBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * The avatar container and the ivAvatar image are separate lookups, and each must be present in
   * the layout for bind to succeed.
   */
  @NonNull
  public final AvatarLayout flAvatar;

  @NonNull
  public final AutoRoundImageView ivAvatar;

  @NonNull
  public final AutoRoundImageView ivRedDot;

  @NonNull
  public final AutoTextView tvNickname;

  /**
   * Only bind calls this, after each view has passed the null check, which is what makes the
   * NonNull annotations hold.
   */
  private ColorItemMainCommunityFollowUserBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarLayout flAvatar, @NonNull AutoRoundImageView ivAvatar,
      @NonNull AutoRoundImageView ivRedDot, @NonNull AutoTextView tvNickname) {
    this.rootView = rootView;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivRedDot = ivRedDot;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainCommunityFollowUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainCommunityFollowUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only informs the layout params. The view is attached by the addView
    // call below when attachToParent is true.
    View root = inflater.inflate(R.layout.color_item_main_community_follow_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainCommunityFollowUserBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.fl_avatar;
      AvatarLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      // The search runs through the root's descendants, not only its direct children, so how
      // deeply the view is nested in the layout does not matter.
      id = R.id.iv_avatar;
      AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      AutoRoundImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      return new ColorItemMainCommunityFollowUserBinding((AutoConstraintLayout) rootView, flAvatar,
          ivAvatar, ivRedDot, tvNickname);
    }
    // id is left at the lookup that failed, for example iv_red_dot when the first two were found,
    // and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
