/*
 * Holds typed references to the root and the required children of layout
 * adbase_render_view_admob_native_reward_port after inflating or binding it. The inflate overloads
 * inflate the layout, attach it to a parent when asked, and then hand the root to bind. bind
 * resolves each child by ID in a fixed order, and stops with an exception naming the first ID that
 * is absent. This binding has rlRightBar where the land binding has llPageBgSimple; the other
 * fields match. The root doubles as rlRewardContent, so it has to be an AutoRelativeLayout.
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

public final class AdbaseRenderViewAdmobNativeRewardPortBinding implements ViewBinding {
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
  public final AutoRelativeLayout rlAction;

  @NonNull
  public final AutoRelativeLayout rlAdBgContainer;

  @NonNull
  public final AutoRelativeLayout rlAdContainer;

  /**
   * Not a separate child: bind assigns the root view here, so this field and rootView point to one
   * object.
   */
  @NonNull
  public final AutoRelativeLayout rlRewardContent;

  @NonNull
  public final AutoRelativeLayout rlRightBar;

  @NonNull
  public final AutoTextView tvClose;

  @NonNull
  public final AutoTextView tvCta;

  @NonNull
  public final View vAdBgMask;

  /**
   * Only bind calls this constructor, and only once every child has been found, so no argument is
   * ever null.
   */
  private AdbaseRenderViewAdmobNativeRewardPortBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView adAdvertiser, @NonNull AutoTextView adDesc,
      @NonNull RelativeLayout adMedia, @NonNull AutoTextView adTitle, @NonNull ImageView ivAd,
      @NonNull ImageView ivAdBg, @NonNull AutoRoundImageView ivAdIcon, @NonNull ImageView ivClose,
      @NonNull ImageView ivPageBg, @NonNull AutoLinearLayout llClose,
      @NonNull AutoRoundLinearLayout llCloseSplit, @NonNull AutoRelativeLayout rlAction,
      @NonNull AutoRelativeLayout rlAdBgContainer, @NonNull AutoRelativeLayout rlAdContainer,
      @NonNull AutoRelativeLayout rlRewardContent, @NonNull AutoRelativeLayout rlRightBar,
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
    this.rlAction = rlAction;
    this.rlAdBgContainer = rlAdBgContainer;
    this.rlAdContainer = rlAdContainer;
    this.rlRewardContent = rlRewardContent;
    this.rlRightBar = rlRightBar;
    this.tvClose = tvClose;
    this.tvCta = tvCta;
    this.vAdBgMask = vAdBgMask;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    // The view this binding was built from; for inflated bindings it is the freshly inflated
    // layout root.
    return rootView;
  }

  @NonNull
  public static AdbaseRenderViewAdmobNativeRewardPortBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root is returned detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRenderViewAdmobNativeRewardPortBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, but attachToRoot is false so that the call
    // returns the root view bind expects, not the parent.
    View root = inflater.inflate(R.layout.adbase_render_view_admob_native_reward_port, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRenderViewAdmobNativeRewardPortBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Setting id before each lookup means a break carries the failing ID out of the block. For
    // example, if rl_right_bar alone is absent, the lookups before it succeed, id becomes
    // R.id.rl_right_bar, and the break skips the rest.
    missingId: {
      id = R.id.ad_advertiser;
      // Only descendants of rootView are searched; a view with this ID that is the root itself
      // would not match, and the result would be null.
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

      // Taken from the root by a cast with no lookup, so id still holds R.id.rl_ad_container here;
      // a root of another type fails with ClassCastException.
      AutoRelativeLayout rlRewardContent = (AutoRelativeLayout) rootView;

      // Looked up after the root cast, so a missing right bar is reported even when every earlier
      // child is present.
      id = R.id.rl_right_bar;
      AutoRelativeLayout rlRightBar = ViewBindings.findChildViewById(rootView, id);
      if (rlRightBar == null) {
        break missingId;
      }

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

      // All lookups passed, so every argument is non-null.
      return new AdbaseRenderViewAdmobNativeRewardPortBinding((AutoRelativeLayout) rootView,
          adAdvertiser, adDesc, adMedia, adTitle, ivAd, ivAdBg, ivAdIcon, ivClose, ivPageBg,
          llClose, llCloseSplit, rlAction, rlAdBgContainer, rlAdContainer, rlRewardContent,
          rlRightBar, tvClose, tvCta, vAdBgMask);
    }
    // The numeric ID is converted to its resource name so the error shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never receive one with null
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
