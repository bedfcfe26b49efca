/*
 * Binds the ad_view_splash_applets_portrait layout, whose root is a ConstraintLayout, to typed
 * final fields so callers can reach its views without repeated lookups. Both inflate overloads end
 * in bind, which resolves all sixteen child views by ID and only then calls the private
 * constructor. Callers can also pass bind a view tree inflated elsewhere. If any child is absent,
 * no instance is created and bind throws instead, so every field of a returned binding holds a
 * view.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

/**
 * Instances are built only by bind, because the constructor is private. Each view reference is
 * therefore fixed at creation and never reassigned.
 */
public final class AdViewSplashAppletsPortraitBinding implements ViewBinding {
  /**
   * The root of the inflated layout. Unlike the children it is private and is reached only through
   * getRoot, the ViewBinding interface method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four Guideline fields are resolved in bind exactly like the visible children, so a layout
   * without any one of them fails to bind.
   */
  @NonNull
  public final Guideline adGlContentLeft;

  @NonNull
  public final Guideline adGlContentRight;

  @NonNull
  public final Guideline adGlIvLeft;

  @NonNull
  public final Guideline adGlIvRight;

  /**
   * These ImageView fields are only located here. Nothing in this class sets their drawables, so
   * callers must fill them after binding.
   */
  @NonNull
  public final ImageView adSplashBg;

  @NonNull
  public final ImageView adSplashIv;

  @NonNull
  public final ImageView adSplashIvAction;

  @NonNull
  public final ImageView adSplashIvBg;

  @NonNull
  public final ImageView adSplashIvSign;

  @NonNull
  public final LinearLayout adSplashLlAction;

  @NonNull
  public final LinearLayout adSplashLlContent;

  @NonNull
  public final TextView adSplashTvAction;

  @NonNull
  public final TextView adSplashTvDesc;

  @NonNull
  public final TextView adSplashTvTitle;

  @NonNull
  public final LinearLayout lySplashVideo;

  @NonNull
  public final LinearLayout lySplashVideoPlaceholder;

  private AdViewSplashAppletsPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline adGlContentLeft, @NonNull Guideline adGlContentRight,
      @NonNull Guideline adGlIvLeft, @NonNull Guideline adGlIvRight, @NonNull ImageView adSplashBg,
      @NonNull ImageView adSplashIv, @NonNull ImageView adSplashIvAction,
      @NonNull ImageView adSplashIvBg, @NonNull ImageView adSplashIvSign,
      @NonNull LinearLayout adSplashLlAction, @NonNull LinearLayout adSplashLlContent,
      @NonNull TextView adSplashTvAction, @NonNull TextView adSplashTvDesc,
      @NonNull TextView adSplashTvTitle, @NonNull LinearLayout lySplashVideo,
      @NonNull LinearLayout lySplashVideoPlaceholder) {
    this.rootView = rootView;
    this.adGlContentLeft = adGlContentLeft;
    this.adGlContentRight = adGlContentRight;
    this.adGlIvLeft = adGlIvLeft;
    this.adGlIvRight = adGlIvRight;
    this.adSplashBg = adSplashBg;
    this.adSplashIv = adSplashIv;
    this.adSplashIvAction = adSplashIvAction;
    this.adSplashIvBg = adSplashIvBg;
    this.adSplashIvSign = adSplashIvSign;
    this.adSplashLlAction = adSplashLlAction;
    this.adSplashLlContent = adSplashLlContent;
    this.adSplashTvAction = adSplashTvAction;
    this.adSplashTvDesc = adSplashTvDesc;
    this.adSplashTvTitle = adSplashTvTitle;
    this.lySplashVideo = lySplashVideo;
    this.lySplashVideoPlaceholder = lySplashVideoPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdViewSplashAppletsPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no LayoutParams from a container and is left
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdViewSplashAppletsPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams for the root can be built from it, and
    // attachToRoot is false. With attachToRoot true, inflate would return the parent rather than
    // the layout's own root. Attaching separately below keeps root pointing at the inflated
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.ad_view_splash_applets_portrait, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdViewSplashAppletsPortraitBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Labelled block: on a null result, break jumps past the return with id still holding the
    // failed ID. For example, if both ad_splash_iv (checked sixth) and ly_splash_video (checked
    // fifteenth) were absent, the exception would name ad_splash_iv.
    missingId: {
      id = R.id.ad_gl_content_left;
      Guideline adGlContentLeft = ViewBindings.findChildViewById(rootView, id);
      if (adGlContentLeft == null) {
        break missingId;
      }

      id = R.id.ad_gl_content_right;
      Guideline adGlContentRight = ViewBindings.findChildViewById(rootView, id);
      if (adGlContentRight == null) {
        break missingId;
      }

      id = R.id.ad_gl_iv_left;
      Guideline adGlIvLeft = ViewBindings.findChildViewById(rootView, id);
      if (adGlIvLeft == null) {
        break missingId;
      }

      id = R.id.ad_gl_iv_right;
      Guideline adGlIvRight = ViewBindings.findChildViewById(rootView, id);
      if (adGlIvRight == null) {
        break missingId;
      }

      id = R.id.ad_splash_bg;
      ImageView adSplashBg = ViewBindings.findChildViewById(rootView, id);
      if (adSplashBg == null) {
        break missingId;
      }

      id = R.id.ad_splash_iv;
      ImageView adSplashIv = ViewBindings.findChildViewById(rootView, id);
      if (adSplashIv == null) {
        break missingId;
      }

      id = R.id.ad_splash_iv_action;
      ImageView adSplashIvAction = ViewBindings.findChildViewById(rootView, id);
      if (adSplashIvAction == null) {
        break missingId;
      }

      id = R.id.ad_splash_iv_bg;
      ImageView adSplashIvBg = ViewBindings.findChildViewById(rootView, id);
      if (adSplashIvBg == null) {
        break missingId;
      }

      id = R.id.ad_splash_iv_sign;
      ImageView adSplashIvSign = ViewBindings.findChildViewById(rootView, id);
      if (adSplashIvSign == null) {
        break missingId;
      }

      id = R.id.ad_splash_ll_action;
      LinearLayout adSplashLlAction = ViewBindings.findChildViewById(rootView, id);
      if (adSplashLlAction == null) {
        break missingId;
      }

      id = R.id.ad_splash_ll_content;
      LinearLayout adSplashLlContent = ViewBindings.findChildViewById(rootView, id);
      if (adSplashLlContent == null) {
        break missingId;
      }

      id = R.id.ad_splash_tv_action;
      TextView adSplashTvAction = ViewBindings.findChildViewById(rootView, id);
      if (adSplashTvAction == null) {
        break missingId;
      }

      id = R.id.ad_splash_tv_desc;
      TextView adSplashTvDesc = ViewBindings.findChildViewById(rootView, id);
      if (adSplashTvDesc == null) {
        break missingId;
      }

      id = R.id.ad_splash_tv_title;
      TextView adSplashTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (adSplashTvTitle == null) {
        break missingId;
      }

      id = R.id.ly_splash_video;
      LinearLayout lySplashVideo = ViewBindings.findChildViewById(rootView, id);
      if (lySplashVideo == null) {
        break missingId;
      }

      id = R.id.ly_splash_video_placeholder;
      LinearLayout lySplashVideoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (lySplashVideoPlaceholder == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new AdViewSplashAppletsPortraitBinding((ConstraintLayout) rootView, adGlContentLeft,
          adGlContentRight, adGlIvLeft, adGlIvRight, adSplashBg, adSplashIv, adSplashIvAction,
          adSplashIvBg, adSplashIvSign, adSplashLlAction, adSplashLlContent, adSplashTvAction,
          adSplashTvDesc, adSplashTvTitle, lySplashVideo, lySplashVideoPlaceholder);
    }
    // getResourceName turns the numeric ID into its package:id/name form, so the message names the
    // view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
