/*
 * Binds the adbase_reward_own_view layout to fifteen typed fields. Fourteen come from child
 * lookups in bind, and the fifteenth, rlRewardContent, is the root itself, so it and getRoot
 * return the same view. The inflate overloads inflate the layout unattached, optionally add it to
 * a parent, and always finish through bind, so both ways of creating a binding apply the same
 * checks. bind either returns a binding with every field set or throws, naming the first missing
 * view in lookup order.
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

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class AdbaseRewardOwnViewBinding implements ViewBinding {
  /**
   * The same object as rlRewardContent; getRoot returns it with its concrete type.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final ImageView adIv;

  @NonNull
  public final RelativeLayout adMedia;

  @NonNull
  public final ImageView adTipIv;

  @NonNull
  public final AutoRelativeLayout alContain;

  @NonNull
  public final ImageView bgIv;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final AutoLinearLayout llClick;

  @NonNull
  public final AutoLinearLayout llClose;

  @NonNull
  public final AutoRoundLinearLayout llCloseSplit;

  @NonNull
  public final AutoFrameLayout llEmpty;

  /**
   * Not a separate child: bind assigns the root view here.
   */
  @NonNull
  public final AutoRelativeLayout rlRewardContent;

  @NonNull
  public final AutoRelativeLayout rlTitleBar;

  @NonNull
  public final AutoTextView tvClose;

  @NonNull
  public final AutoTextView tvTitle;

  /**
   * Private; bind is its only caller and passes the root twice, once as rootView and once as
   * rlRewardContent.
   */
  private AdbaseRewardOwnViewBinding(@NonNull AutoRelativeLayout rootView, @NonNull ImageView adIv,
      @NonNull RelativeLayout adMedia, @NonNull ImageView adTipIv,
      @NonNull AutoRelativeLayout alContain, @NonNull ImageView bgIv, @NonNull ImageView ivBack,
      @NonNull ImageView ivClose, @NonNull AutoLinearLayout llClick,
      @NonNull AutoLinearLayout llClose, @NonNull AutoRoundLinearLayout llCloseSplit,
      @NonNull AutoFrameLayout llEmpty, @NonNull AutoRelativeLayout rlRewardContent,
      @NonNull AutoRelativeLayout rlTitleBar, @NonNull AutoTextView tvClose,
      @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.adIv = adIv;
    this.adMedia = adMedia;
    this.adTipIv = adTipIv;
    this.alContain = alContain;
    this.bgIv = bgIv;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.llClick = llClick;
    this.llClose = llClose;
    this.llCloseSplit = llCloseSplit;
    this.llEmpty = llEmpty;
    this.rlRewardContent = rlRewardContent;
    this.rlTitleBar = rlTitleBar;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRewardOwnViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRewardOwnViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the inflater returns the layout root that bind needs
    // rather than the parent; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.adbase_reward_own_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRewardOwnViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Target for every failed lookup: control leaves the block either through the return or
    // through a break with id set to the missing view.
    missingId: {
      // Lookups run alphabetically by field name and stop at the first miss; for example, with
      // both ll_close and tv_title absent, the exception names ll_close because it is checked
      // first.
      id = R.id.adIv;
      ImageView adIv = ViewBindings.findChildViewById(rootView, id);
      if (adIv == null) {
        break missingId;
      }

      id = R.id.ad_media;
      RelativeLayout adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.adTipIv;
      ImageView adTipIv = ViewBindings.findChildViewById(rootView, id);
      if (adTipIv == null) {
        break missingId;
      }

      id = R.id.al_contain;
      AutoRelativeLayout alContain = ViewBindings.findChildViewById(rootView, id);
      if (alContain == null) {
        break missingId;
      }

      id = R.id.bgIv;
      ImageView bgIv = ViewBindings.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_click;
      AutoLinearLayout llClick = ViewBindings.findChildViewById(rootView, id);
      if (llClick == null) {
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

      id = R.id.ll_empty;
      AutoFrameLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      // The root layout itself is the reward content view.
      AutoRelativeLayout rlRewardContent = (AutoRelativeLayout) rootView;

      // Lookups resume after the root assignment, which has no null check because it is a cast and
      // not a search; nothing is stored until the constructor call, so a later failure discards
      // every earlier find.
      id = R.id.rl_title_bar;
      AutoRelativeLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_close;
      AutoTextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast above already ensured the root is an AutoRelativeLayout, so this cast of the same
      // object cannot fail here.
      return new AdbaseRewardOwnViewBinding((AutoRelativeLayout) rootView, adIv, adMedia, adTipIv,
          alContain, bgIv, ivBack, ivClose, llClick, llClose, llCloseSplit, llEmpty,
          rlRewardContent, rlTitleBar, tvClose, tvTitle);
    }
    // Resolves the id left by the failing lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
