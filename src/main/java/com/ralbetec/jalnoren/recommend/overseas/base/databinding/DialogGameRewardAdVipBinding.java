/*
 * Binds the dialog_game_reward_ad_vip layout, whose FrameLayout root contains a close icon, a
 * RatioImageView cover, a ConstraintLayout llContent, and the text views tvRewardAd and tvVip.
 * Inflation and bind work together as in the other bindings: bind requires all five IDs and
 * returns an instance only when every lookup succeeds.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

/**
 * Each instance is fixed once built: its fields are final and set by the private constructor,
 * which only bind calls.
 */
public final class DialogGameRewardAdVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RatioImageView ivCover;

  /**
   * bind assigns this lookup to a ConstraintLayout, so the view declared under R.id.ll_content
   * must be one or the assignment fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llContent;

  @NonNull
  public final TextView tvRewardAd;

  @NonNull
  public final TextView tvVip;

  private DialogGameRewardAdVipBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull RatioImageView ivCover, @NonNull ConstraintLayout llContent,
      @NonNull TextView tvRewardAd, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.llContent = llContent;
    this.tvRewardAd = tvRewardAd;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameRewardAdVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameRewardAdVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only builds layout params for the root; attaching is left to the
    // check below.
    View root = inflater.inflate(R.layout.dialog_game_reward_ad_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameRewardAdVipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The cover is typed as RatioImageView, so a view of another type under R.id.iv_cover fails
      // the cast on this line instead of yielding null.
      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_reward_ad;
      TextView tvRewardAd = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardAd == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      return new DialogGameRewardAdVipBinding((FrameLayout) rootView, ivClose, ivCover, llContent,
          tvRewardAd, tvVip);
    }
    // id still holds the last ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
