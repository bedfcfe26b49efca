/*
 * Inflates or wraps the view_guid layout, a RelativeLayout root holding a GuideView and eleven
 * further views arranged in paired up and down variants. The inflate overloads create the tree and
 * pass its root to bind. bind looks up all twelve children by ID in a fixed order. It builds the
 * binding only when every one is found, otherwise it throws with the first missing view's resource
 * name. Both the up and down sets are required, so a layout that provides only one direction
 * cannot be bound.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.GuideView;

public final class ViewGuidBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with ID guide_view must be this app's GuideView type. The generic lookup result is
   * cast on assignment, so another type throws ClassCastException in bind.
   */
  @NonNull
  public final GuideView guideView;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivArrowUp;

  @NonNull
  public final ImageView ivCommendTipsIcon;

  @NonNull
  public final ImageView ivCommendTipsIconUp;

  @NonNull
  public final LinearLayout llTipBgDown;

  @NonNull
  public final RelativeLayout rlTipBgDown;

  @NonNull
  public final RelativeLayout rlTipBgUp;

  @NonNull
  public final TextView tvCommendTipsDown;

  @NonNull
  public final TextView tvCommendTipsUp;

  @NonNull
  public final TextView tvCommonTitleDown;

  @NonNull
  public final TextView tvCommonTitleUp;

  private ViewGuidBinding(@NonNull RelativeLayout rootView, @NonNull GuideView guideView,
      @NonNull ImageView ivArrowDown, @NonNull ImageView ivArrowUp,
      @NonNull ImageView ivCommendTipsIcon, @NonNull ImageView ivCommendTipsIconUp,
      @NonNull LinearLayout llTipBgDown, @NonNull RelativeLayout rlTipBgDown,
      @NonNull RelativeLayout rlTipBgUp, @NonNull TextView tvCommendTipsDown,
      @NonNull TextView tvCommendTipsUp, @NonNull TextView tvCommonTitleDown,
      @NonNull TextView tvCommonTitleUp) {
    this.rootView = rootView;
    this.guideView = guideView;
    this.ivArrowDown = ivArrowDown;
    this.ivArrowUp = ivArrowUp;
    this.ivCommendTipsIcon = ivCommendTipsIcon;
    this.ivCommendTipsIconUp = ivCommendTipsIconUp;
    this.llTipBgDown = llTipBgDown;
    this.rlTipBgDown = rlTipBgDown;
    this.rlTipBgUp = rlTipBgUp;
    this.tvCommendTipsDown = tvCommendTipsDown;
    this.tvCommendTipsUp = tvCommendTipsUp;
    this.tvCommonTitleDown = tvCommonTitleDown;
    this.tvCommonTitleUp = tvCommonTitleUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller places getRoot() into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout root rather than parent. parent
    // contributes only layout params.
    View root = inflater.inflate(R.layout.view_guid, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuidBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID kept for the error message.
    int id;
    // The twelve lookups run in declaration order, and the first null ends the block. With
    // rl_tip_bg_up and tv_common_title_up both missing, the message names rl_tip_bg_up.
    missingId: {
      id = R.id.guide_view;
      GuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      // The down arrow is looked up before the up arrow, so a tree missing both reports
      // iv_arrow_down.
      id = R.id.iv_arrow_down;
      ImageView ivArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDown == null) {
        break missingId;
      }

      id = R.id.iv_arrow_up;
      ImageView ivArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUp == null) {
        break missingId;
      }

      id = R.id.iv_commend_tips_icon;
      ImageView ivCommendTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCommendTipsIcon == null) {
        break missingId;
      }

      id = R.id.iv_commend_tips_icon_up;
      ImageView ivCommendTipsIconUp = ViewBindings.findChildViewById(rootView, id);
      if (ivCommendTipsIconUp == null) {
        break missingId;
      }

      // The down tip background is a LinearLayout while the up one is a RelativeLayout, so the two
      // cannot be swapped in the layout without breaking the cast in these lookups.
      id = R.id.ll_tip_bg_down;
      LinearLayout llTipBgDown = ViewBindings.findChildViewById(rootView, id);
      if (llTipBgDown == null) {
        break missingId;
      }

      id = R.id.rl_tip_bg_down;
      RelativeLayout rlTipBgDown = ViewBindings.findChildViewById(rootView, id);
      if (rlTipBgDown == null) {
        break missingId;
      }

      id = R.id.rl_tip_bg_up;
      RelativeLayout rlTipBgUp = ViewBindings.findChildViewById(rootView, id);
      if (rlTipBgUp == null) {
        break missingId;
      }

      id = R.id.tv_commend_tips_down;
      TextView tvCommendTipsDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCommendTipsDown == null) {
        break missingId;
      }

      id = R.id.tv_commend_tips_up;
      TextView tvCommendTipsUp = ViewBindings.findChildViewById(rootView, id);
      if (tvCommendTipsUp == null) {
        break missingId;
      }

      id = R.id.tv_common_title_down;
      TextView tvCommonTitleDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitleDown == null) {
        break missingId;
      }

      id = R.id.tv_common_title_up;
      TextView tvCommonTitleUp = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitleUp == null) {
        break missingId;
      }

      // The root cast runs only after all twelve children are found. A root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new ViewGuidBinding((RelativeLayout) rootView, guideView, ivArrowDown, ivArrowUp,
          ivCommendTipsIcon, ivCommendTipsIconUp, llTipBgDown, rlTipBgDown, rlTipBgUp,
          tvCommendTipsDown, tvCommendTipsUp, tvCommonTitleDown, tvCommonTitleUp);
    }
    // Only a break reaches this line, with id holding the ID that was not found. Its resource name
    // goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
