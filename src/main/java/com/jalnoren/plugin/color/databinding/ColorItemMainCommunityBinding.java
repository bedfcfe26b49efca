/*
 * Inflates the color_item_main_community layout and exposes its nine required child views as
 * public final fields: an avatar, a gold border, two rounded images, a loading view, a space, a
 * name text, a background view and a like view. Both inflate overloads hand the new tree to bind.
 * bind looks up the ids in a fixed order and stops at the first one that is absent, so a holder
 * exists only when all nine were found. The root must be an AutoConstraintLayout for the final
 * cast to succeed.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.color.ui.view.AvatarView;
import com.ralbetec.jalnoren.color.ui.view.like.MainRoundLikeView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemMainCommunityBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final View goldBorder;

  @NonNull
  public final AutoRoundImageView iv;

  @NonNull
  public final AutoRoundImageView ivGoldBanner;

  @NonNull
  public final ColorLoadingView loading;

  @NonNull
  public final Space spLeft;

  @NonNull
  public final AutoTextView tvName;

  @NonNull
  public final View vBg;

  @NonNull
  public final MainRoundLikeView vRoundLike;

  /**
   * Parameters follow the order of the lookups in bind, and each is non-null when called from
   * there.
   */
  private ColorItemMainCommunityBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull View goldBorder, @NonNull AutoRoundImageView iv,
      @NonNull AutoRoundImageView ivGoldBanner, @NonNull ColorLoadingView loading,
      @NonNull Space spLeft, @NonNull AutoTextView tvName, @NonNull View vBg,
      @NonNull MainRoundLikeView vRoundLike) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.goldBorder = goldBorder;
    this.iv = iv;
    this.ivGoldBanner = ivGoldBanner;
    this.loading = loading;
    this.spLeft = spLeft;
    this.tvName = tvName;
    this.vBg = vBg;
    this.vRoundLike = vRoundLike;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMainCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMainCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent only supplies layout
    // params here, and the addView call below does the attaching.
    View root = inflater.inflate(R.layout.color_item_main_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMainCommunityBinding bind(@NonNull View rootView) {
    // Required children are looked up in turn; the first missing id is reported.
    int id;
    // The labeled block lets every failed lookup jump past the constructor call to the shared
    // error path, with id still set to the id that failed.
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.gold_border;
      View goldBorder = ViewBindings.findChildViewById(rootView, id);
      if (goldBorder == null) {
        break missingId;
      }

      id = R.id.iv;
      AutoRoundImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_gold_banner;
      AutoRoundImageView ivGoldBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivGoldBanner == null) {
        break missingId;
      }

      // Example of the fixed order: if both loading and tv_name are absent, the lookups stop here
      // and the message names loading, because tv_name is never searched.
      id = R.id.loading;
      ColorLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.sp_left;
      Space spLeft = ViewBindings.findChildViewById(rootView, id);
      if (spLeft == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AutoTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_round_like;
      MainRoundLikeView vRoundLike = ViewBindings.findChildViewById(rootView, id);
      if (vRoundLike == null) {
        break missingId;
      }

      return new ColorItemMainCommunityBinding((AutoConstraintLayout) rootView, avatarView,
          goldBorder, iv, ivGoldBanner, loading, spLeft, tvName, vBg, vRoundLike);
    }
    // The message is the fixed prefix followed by the resource name in package:type/entry form,
    // which names loading in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
