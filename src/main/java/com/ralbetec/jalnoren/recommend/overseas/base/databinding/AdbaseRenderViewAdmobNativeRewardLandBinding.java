/*
 * Wraps one inflated instance of layout adbase_render_view_admob_native_reward_land and holds a
 * typed, final reference to the root and to each required child view. Callers either use inflate,
 * which builds the view tree and passes its root to bind, or call bind directly on a tree that is
 * already inflated. bind looks up every child by ID and builds the instance only when all of them
 * are found, so every field stays non-null for the life of the binding. The layout root must be an
 * AutoRelativeLayout, because both rootView and rlRewardContent come from casting it.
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
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class AdbaseRenderViewAdmobNativeRewardLandBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView adAdvertiser;

  @NonNull
  public final AutoTextView adDesc;

  @NonNull
  public final RelativeLayout adMedia;

  @NonNull
  public final AutoTextView adTitle;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivAdBg;

  @NonNull
  public final AutoRoundImageView ivAdIcon;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPageBg;

  @NonNull
  public final AutoLinearLayout llClose;

  @NonNull
  public final AutoRoundLinearLayout llCloseSplit;

  @NonNull
  public final AutoRoundLinearLayout llPageBgSimple;

  @NonNull
  public final AutoRelativeLayout rlAction;

  @NonNull
  public final AutoRelativeLayout rlAdBgContainer;

  @NonNull
  public final AutoRelativeLayout rlAdContainer;

  /**
   * Refers to the same object as rootView: bind takes it from the root by a cast, not from a child
   * lookup.
   */
  @NonNull
  public final AutoRelativeLayout rlRewardContent;

  @NonNull
  public final AutoTextView tvClose;

  @NonNull
  public final AutoTextView tvCta;

  @NonNull
  public final View vAdBgMask;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every parameter;
   * the constructor just stores them.
   */
  private AdbaseRenderViewAdmobNativeRewardLandBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView adAdvertiser, @NonNull AutoTextView adDesc,
      @NonNull RelativeLayout adMedia, @NonNull AutoTextView adTitle, @NonNull ImageView ivAd,
      @NonNull ImageView ivAdBg, @NonNull AutoRoundImageView ivAdIcon, @NonNull ImageView ivClose,
      @NonNull ImageView ivPageBg, @NonNull AutoLinearLayout llClose,
      @NonNull AutoRoundLinearLayout llCloseSplit, @NonNull AutoRoundLinearLayout llPageBgSimple,
      @NonNull AutoRelativeLayout rlAction, @NonNull AutoRelativeLayout rlAdBgContainer,
      @NonNull AutoRelativeLayout rlAdContainer, @NonNull AutoRelativeLayout rlRewardContent,
      @NonNull AutoTextView tvClose, @NonNull AutoTextView tvCta, @NonNull View vAdBgMask) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adDesc = adDesc;
    this.adMedia = adMedia;
    this.adTitle = adTitle;
    this.ivAd = ivAd;
    this.ivAdBg = ivAdBg;
    this.ivAdIcon = ivAdIcon;
    this.ivClose = ivClose;
    this.ivPageBg = ivPageBg;
    this.llClose = llClose;
    this.llCloseSplit = llCloseSplit;
    this.llPageBgSimple = llPageBgSimple;
    this.rlAction = rlAction;
    this.rlAdBgContainer = rlAdBgContainer;
    this.rlAdContainer = rlAdContainer;
    this.rlRewardContent = rlRewardContent;
    this.tvClose = tvClose;
    this.tvCta = tvCta;
    this.vAdBgMask = vAdBgMask;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // Returns the layout root, which is the same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static AdbaseRenderViewAdmobNativeRewardLandBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater builds no layout params from the root's XML layout
    // attributes, and the returned root is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRenderViewAdmobNativeRewardLandBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root itself rather than the
    // parent, and bind needs that root; a given parent is used only to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.adbase_render_view_admob_native_reward_land, parent, false);
    // Attaching happens here rather than in the inflater, so a true flag needs a non-null parent,
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRenderViewAdmobNativeRewardLandBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this block leaves the ID
    // of the first child that was not found. For example, if every view through rl_ad_container
    // exists but tv_close does not, id holds R.id.tv_close.
    missingId: {
      id = R.id.ad_advertiser;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view has the ID.
      AutoTextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_desc;
      AutoTextView adDesc = ViewBindings.findChildViewById(rootView, id);
      if (adDesc == null) {
        break missingId;
      }

      id = R.id.ad_media;
      RelativeLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_title;
      AutoTextView adTitle = ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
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

      id = R.id.iv_ad_icon;
      AutoRoundImageView ivAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_page_bg;
      ImageView ivPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBg == null) {
        break missingId;
      }

      id = R.id.ll_close;
      AutoLinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.ll_close_split;
      AutoRoundLinearLayout llCloseSplit = ViewBindings.findChildViewById(rootView, id);
      if (llCloseSplit == null) {
        break missingId;
      }

      id = R.id.ll_page_bg_simple;
      AutoRoundLinearLayout llPageBgSimple = ViewBindings.findChildViewById(rootView, id);
      if (llPageBgSimple == null) {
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

      // The root itself fills this role, so there is no lookup or null check and id is left
      // unchanged; a root that is not an AutoRelativeLayout throws ClassCastException here.
      AutoRelativeLayout rlRewardContent = (AutoRelativeLayout) rootView;

      id = R.id.tv_close;
      AutoTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_cta;
      AutoTextView tvCta = ViewBindings.findChildViewById(rootView, id);
      if (tvCta == null) {
        break missingId;
      }

      id = R.id.v_ad_bg_mask;
      View vAdBgMask = ViewBindings.findChildViewById(rootView, id);
      if (vAdBgMask == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root is cast the same way as it was for
      // rlRewardContent.
      return new AdbaseRenderViewAdmobNativeRewardLandBinding((AutoRelativeLayout) rootView,
          adAdvertiser, adDesc, adMedia, adTitle, ivAd, ivAdBg, ivAdIcon, ivClose, ivPageBg,
          llClose, llCloseSplit, llPageBgSimple, rlAction, rlAdBgContainer, rlAdContainer,
          rlRewardContent, tvClose, tvCta, vAdBgMask);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which fits the non-null contract of
    // the fields; bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
