/*
 * Wraps the ad_admob_native_insert_port layout and keeps a typed reference to each of its views,
 * so callers read fields instead of calling findViewById. Both inflate overloads end in bind. bind
 * looks up every required child by id and builds the instance only when all lookups succeed;
 * otherwise it throws, naming the first id it could not find. The layout's root also serves as
 * clContainer, so getRoot and clContainer return the same object. Every field is final and is set
 * once, in the private constructor.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class AdAdmobNativeInsertPortBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final RelativeLayout adMedia;

  /**
   * Same object as rootView: bind takes it by casting the root, not by an id lookup.
   */
  @NonNull
  public final AutoRelativeLayout clContainer;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivAdBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AutoRoundImageView ivIcon;

  @NonNull
  public final ImageView ivPageBg;

  @NonNull
  public final AutoRoundLinearLayout llClose;

  @NonNull
  public final AutoRelativeLayout rlAction;

  @NonNull
  public final AutoRelativeLayout rlAdBgContainer;

  @NonNull
  public final AutoRelativeLayout rlAdContainer;

  @NonNull
  public final AutoRelativeLayout rlAdOperable;

  @NonNull
  public final AutoRelativeLayout rlCloseCountdown;

  @NonNull
  public final AutoRelativeLayout rlRightBar;

  @NonNull
  public final AutoTextView tvAction;

  @NonNull
  public final AutoTextView tvAdvertiser;

  @NonNull
  public final AutoTextView tvCloseCountdown;

  @NonNull
  public final AutoTextView tvCloseDesc;

  @NonNull
  public final AutoTextView tvDesc;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View vAdBgMask;

  @NonNull
  public final View vCloseSplit;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling this.
   */
  private AdAdmobNativeInsertPortBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull RelativeLayout adMedia, @NonNull AutoRelativeLayout clContainer,
      @NonNull ImageView ivAd, @NonNull ImageView ivAdBg, @NonNull ImageView ivClose,
      @NonNull AutoRoundImageView ivIcon, @NonNull ImageView ivPageBg,
      @NonNull AutoRoundLinearLayout llClose, @NonNull AutoRelativeLayout rlAction,
      @NonNull AutoRelativeLayout rlAdBgContainer, @NonNull AutoRelativeLayout rlAdContainer,
      @NonNull AutoRelativeLayout rlAdOperable, @NonNull AutoRelativeLayout rlCloseCountdown,
      @NonNull AutoRelativeLayout rlRightBar, @NonNull AutoTextView tvAction,
      @NonNull AutoTextView tvAdvertiser, @NonNull AutoTextView tvCloseCountdown,
      @NonNull AutoTextView tvCloseDesc, @NonNull AutoTextView tvDesc,
      @NonNull AutoTextView tvTitle, @NonNull View vAdBgMask, @NonNull View vCloseSplit) {
    this.rootView = rootView;
    this.adMedia = adMedia;
    this.clContainer = clContainer;
    this.ivAd = ivAd;
    this.ivAdBg = ivAdBg;
    this.ivClose = ivClose;
    this.ivIcon = ivIcon;
    this.ivPageBg = ivPageBg;
    this.llClose = llClose;
    this.rlAction = rlAction;
    this.rlAdBgContainer = rlAdBgContainer;
    this.rlAdContainer = rlAdContainer;
    this.rlAdOperable = rlAdOperable;
    this.rlCloseCountdown = rlCloseCountdown;
    this.rlRightBar = rlRightBar;
    this.tvAction = tvAction;
    this.tvAdvertiser = tvAdvertiser;
    this.tvCloseCountdown = tvCloseCountdown;
    this.tvCloseDesc = tvCloseDesc;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vAdBgMask = vAdBgMask;
    this.vCloseSplit = vCloseSplit;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAdmobNativeInsertPortBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout_* attributes
    // against, so the root gets no layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobNativeInsertPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The parent is passed only so the root's layout
    // params are built for it. inflate with attachToRoot true would return the parent rather than
    // the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.ad_admob_native_insert_port, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobNativeInsertPortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in a fixed order, so if several views are missing only the first one is
    // reported. For example, with both iv_close and tv_title absent, the message names iv_close.
    missingId: {
      id = R.id.ad_media;
      // findChildViewById searches below the root and does not match the root itself, which is why
      // the root's own field is filled by a cast instead.
      RelativeLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // No id is assigned before this cast, so a root of another type fails with
      // ClassCastException rather than the missing-view exception.
      AutoRelativeLayout clContainer = (AutoRelativeLayout) rootView;

      id = R.id.iv_ad;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_ad_bg;
      ImageView ivAdBg = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AutoRoundImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_page_bg;
      ImageView ivPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBg == null) {
        break missingId;
      }

      id = R.id.ll_close;
      AutoRoundLinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.rl_action;
      AutoRelativeLayout rlAction = ViewBindings.findChildViewById(rootView, id);
      if (rlAction == null) {
        break missingId;
      }

      id = R.id.rl_ad_bg_container;
      AutoRelativeLayout rlAdBgContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAdBgContainer == null) {
        break missingId;
      }

      id = R.id.rl_ad_container;
      AutoRelativeLayout rlAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAdContainer == null) {
        break missingId;
      }

      id = R.id.rl_ad_operable;
      AutoRelativeLayout rlAdOperable = ViewBindings.findChildViewById(rootView, id);
      if (rlAdOperable == null) {
        break missingId;
      }

      id = R.id.rl_close_countdown;
      AutoRelativeLayout rlCloseCountdown = ViewBindings.findChildViewById(rootView, id);
      if (rlCloseCountdown == null) {
        break missingId;
      }

      id = R.id.rl_right_bar;
      AutoRelativeLayout rlRightBar = ViewBindings.findChildViewById(rootView, id);
      if (rlRightBar == null) {
        break missingId;
      }

      id = R.id.tv_action;
      AutoTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_advertiser;
      AutoTextView tvAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvertiser == null) {
        break missingId;
      }

      id = R.id.tv_close_countdown;
      AutoTextView tvCloseCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseCountdown == null) {
        break missingId;
      }

      id = R.id.tv_close_desc;
      AutoTextView tvCloseDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      AutoTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_ad_bg_mask;
      View vAdBgMask = ViewBindings.findChildViewById(rootView, id);
      if (vAdBgMask == null) {
        break missingId;
      }

      id = R.id.v_close_split;
      View vCloseSplit = ViewBindings.findChildViewById(rootView, id);
      if (vCloseSplit == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root is cast again for the rootView
      // field, giving the same object as clContainer.
      return new AdAdmobNativeInsertPortBinding((AutoRelativeLayout) rootView, adMedia, clContainer,
          ivAd, ivAdBg, ivClose, ivIcon, ivPageBg, llClose, rlAction, rlAdBgContainer,
          rlAdContainer, rlAdOperable, rlCloseCountdown, rlRightBar, tvAction, tvAdvertiser,
          tvCloseCountdown, tvCloseDesc, tvDesc, tvTitle, vAdBgMask, vCloseSplit);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so code that wants to catch a missing-view binding
    // error has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
