/*
 * Inflates the color_item_main_community_follow_user_all layout and holds typed references to its
 * rounded avatar image and its nickname text inside an AutoConstraintLayout root. Both inflate
 * overloads end in bind, which looks up iv_avatar and then tv_nickname and throws with whichever
 * is absent first.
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
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainCommunityFollowUserAllBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * Public final and non-null once bind returns, so callers can use it directly without null
   * checks.
   */
  @NonNull
  public final AutoRoundImageView ivAvatar;

  @NonNull
  public final AutoTextView tvNickname;

  private ColorItemMainCommunityFollowUserAllBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoRoundImageView ivAvatar, @NonNull AutoTextView tvNickname) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainCommunityFollowUserAllBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainCommunityFollowUserAllBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps layout params suited to that parent.
    // Attaching is left to the branch below.
    View root = inflater.inflate(R.layout.color_item_main_community_follow_user_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainCommunityFollowUserAllBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Checked first: if both views are absent, the message names iv_avatar and tv_nickname is
      // never searched.
      id = R.id.iv_avatar;
      AutoRoundImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      AutoTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      return new ColorItemMainCommunityFollowUserAllBinding((AutoConstraintLayout) rootView,
          ivAvatar, tvNickname);
    }
    // Reached only through a break, when id holds the last id assigned before the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
