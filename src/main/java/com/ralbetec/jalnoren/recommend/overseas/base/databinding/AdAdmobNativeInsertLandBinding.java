/*
 * Binds the landscape native insert ad layout, rooted at an AutoRelativeLayout, to twenty-one
 * final view references: media area, images, icon, close controls with countdown, action area,
 * text fields and background views. The views mix platform classes with classes from two custom
 * widget packages. Each field has the exact type the layout must supply, so a type mismatch
 * surfaces as ClassCastException during bind. The inflate overloads inflate the layout detached
 * and hand it to bind. Bind resolves twenty children by id in a fixed order, takes the remaining
 * field from the root itself, and constructs the binding only when every lookup succeeds.
 * Otherwise it throws a NullPointerException naming the first missing id.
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

public final class AdAdmobNativeInsertLandBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  /**
   * Declared as RelativeLayout, so the view under ad_media must be a RelativeLayout or a subclass
   * of it.
   */
  @NonNull
  public final RelativeLayout adMedia;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivAdBg;

  @NonNull
  public final ImageView ivClose;

  /**
   * The layout must supply an AutoRoundImageView here. A plain ImageView under iv_icon would fail
   * the cast inside bind.
   */
  @NonNull
  public final AutoRoundImageView ivIcon;

  @NonNull
  public final ImageView ivPageBg;

  @NonNull
  public final AutoRoundLinearLayout llClose;

  @NonNull
  public final AutoRelativeLayout rlAction;

  /**
   * Not looked up. This is the root view itself, cast in bind, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final AutoRelativeLayout rlAdBgContainer;

  @NonNull
  public final AutoRelativeLayout rlAdContainer;

  @NonNull
  public final AutoRelativeLayout rlAdOperable;

  @NonNull
  public final AutoRelativeLayout rlCloseCountdown;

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

  /**
   * Typed as plain View, so any view class under v_ad_bg_mask satisfies the lookup. The same holds
   * for vCloseSplit.
   */
  @NonNull
  public final View vAdBgMask;

  @NonNull
  public final View vCloseSplit;

  @NonNull
  public final AutoRoundLinearLayout viewSimpleBg;

  /**
   * Only bind calls this, after all twenty lookups and the root cast have succeeded, so every
   * argument is non-null.
   */
  private AdAdmobNativeInsertLandBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull RelativeLayout adMedia, @NonNull ImageView ivAd, @NonNull ImageView ivAdBg,
      @NonNull ImageView ivClose, @NonNull AutoRoundImageView ivIcon,
      @NonNull ImageView ivPageBg, @NonNull AutoRoundLinearLayout llClose,
      @NonNull AutoRelativeLayout rlAction, @NonNull AutoRelativeLayout rlAdBgContainer,
      @NonNull AutoRelativeLayout rlAdContainer, @NonNull AutoRelativeLayout rlAdOperable,
      @NonNull AutoRelativeLayout rlCloseCountdown, @NonNull AutoTextView tvAction,
      @NonNull AutoTextView tvAdvertiser, @NonNull AutoTextView tvCloseCountdown,
      @NonNull AutoTextView tvCloseDesc, @NonNull AutoTextView tvDesc,
      @NonNull AutoTextView tvTitle, @NonNull View vAdBgMask, @NonNull View vCloseSplit,
      @NonNull AutoRoundLinearLayout viewSimpleBg) {
    this.rootView = rootView;
    this.adMedia = adMedia;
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
    this.tvAction = tvAction;
    this.tvAdvertiser = tvAdvertiser;
    this.tvCloseCountdown = tvCloseCountdown;
    this.tvCloseDesc = tvCloseDesc;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
    this.vAdBgMask = vAdBgMask;
    this.vCloseSplit = vCloseSplit;
    this.viewSimpleBg = viewSimpleBg;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdAdmobNativeInsertLandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdAdmobNativeInsertLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params because the inflater is told not to
    // attach. The addView below attaches instead and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ad_admob_native_insert_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdAdmobNativeInsertLandBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order of the fields. For example, if iv_ad is present but iv_ad_bg and
      // tv_title are both missing, the break happens at iv_ad_bg and the message names iv_ad_bg,
      // never tv_title.
      id = R.id.ad_media;
      RelativeLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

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

      // The root itself fills this field instead of a lookup, so no id check is done for it. If
      // the root is not an AutoRelativeLayout, this cast throws ClassCastException before any
      // later child is checked.
      AutoRelativeLayout rlAdBgContainer = (AutoRelativeLayout) rootView;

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

      id = R.id.view_simple_bg;
      AutoRoundLinearLayout viewSimpleBg = ViewBindings.findChildViewById(rootView, id);
      if (viewSimpleBg == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and rlAdBgContainer end up as one object.
      return new AdAdmobNativeInsertLandBinding((AutoRelativeLayout) rootView, adMedia, ivAd,
          ivAdBg, ivClose, ivIcon, ivPageBg, llClose, rlAction, rlAdBgContainer, rlAdContainer,
          rlAdOperable, rlCloseCountdown, tvAction, tvAdvertiser, tvCloseCountdown, tvCloseDesc,
          tvDesc, tvTitle, vAdBgMask, vCloseSplit, viewSimpleBg);
    }
    // Reached only by a break, with id still holding the lookup that returned null.
    // getResourceName converts it to the full resource name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
