/*
 * Binds the views of the dialog_product_reward_ad_vip layout to typed final fields, so callers
 * reach them without their own lookups. Both inflate overloads end in bind. bind checks eight
 * child ids in a fixed order and builds the instance through the private constructor only when
 * every one is found; otherwise it throws a NullPointerException naming the first missing id. The
 * layout's root must be a FrameLayout because bind casts it, and getRoot hands back that same
 * object.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

/**
 * The constructor is private, so instances come only from bind; the fields are final, so a binding
 * keeps referring to the views of one inflated tree.
 */
public final class DialogProductRewardAdVipBinding implements ViewBinding {
  /**
   * Outer view of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as the project's RatioImageView, so the view with id iv_cover must be that class or a
   * subclass; any other class fails with a ClassCastException when bind assigns it.
   */
  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final LinearLayout llFirstBtn;

  @NonNull
  public final LinearLayout llSecondBtn;

  @NonNull
  public final TextView tvFirstBtn;

  @NonNull
  public final TextView tvSecondBtn;

  @NonNull
  public final View vBgImg;

  private DialogProductRewardAdVipBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout flContainer, @NonNull ImageView ivClose,
      @NonNull RatioImageView ivCover, @NonNull LinearLayout llFirstBtn,
      @NonNull LinearLayout llSecondBtn, @NonNull TextView tvFirstBtn,
      @NonNull TextView tvSecondBtn, @NonNull View vBgImg) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.llFirstBtn = llFirstBtn;
    this.llSecondBtn = llSecondBtn;
    this.tvFirstBtn = tvFirstBtn;
    this.tvSecondBtn = tvSecondBtn;
    this.vBgImg = vBgImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProductRewardAdVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are built for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProductRewardAdVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params be built for that container, while the literal
    // false keeps inflation detached; the attach below then requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_product_reward_ad_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProductRewardAdVipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in source order, so when several views are absent the earliest is reported;
    // for example, if both iv_cover and tv_first_btn are missing, the message names iv_cover.
    missingId: {
      id = R.id.fl_container;
      ConstraintLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_first_btn;
      LinearLayout llFirstBtn = ViewBindings.findChildViewById(rootView, id);
      if (llFirstBtn == null) {
        break missingId;
      }

      id = R.id.ll_second_btn;
      LinearLayout llSecondBtn = ViewBindings.findChildViewById(rootView, id);
      if (llSecondBtn == null) {
        break missingId;
      }

      id = R.id.tv_first_btn;
      TextView tvFirstBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstBtn == null) {
        break missingId;
      }

      id = R.id.tv_second_btn;
      TextView tvSecondBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondBtn == null) {
        break missingId;
      }

      id = R.id.v_bg_img;
      View vBgImg = ViewBindings.findChildViewById(rootView, id);
      if (vBgImg == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null views.
      return new DialogProductRewardAdVipBinding((FrameLayout) rootView, flContainer, ivClose,
          ivCover, llFirstBtn, llSecondBtn, tvFirstBtn, tvSecondBtn, vBgImg);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
