/*
 * Binds a layout whose root is an AutoRelativeLayout holding a background AutoRoundImageView, one
 * StrikeThroughTextView and five AutoTextView fields. inflate always ends in bind, which checks
 * the seven ids in order and returns a binding only when every one is present. If one is absent,
 * the first missing id is named in a NullPointerException. Each view is held in a public final
 * field, so callers set text and images directly on it.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.vip.StrikeThroughTextView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ProxyPackageVipBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundImageView ivBg;

  @NonNull
  public final AutoTextView tvAveragePrice;

  @NonNull
  public final AutoTextView tvMark;

  /**
   * The only field typed StrikeThroughTextView; bind assigns the view found under tv_origin_price
   * to this type, so a view of another class there throws ClassCastException at that assignment.
   */
  @NonNull
  public final StrikeThroughTextView tvOriginPrice;

  @NonNull
  public final AutoTextView tvPrice;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final AutoTextView tvUnit;

  private ProxyPackageVipBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView ivBg, @NonNull AutoTextView tvAveragePrice,
      @NonNull AutoTextView tvMark, @NonNull StrikeThroughTextView tvOriginPrice,
      @NonNull AutoTextView tvPrice, @NonNull AutoTextView tvTitle, @NonNull AutoTextView tvUnit) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.tvAveragePrice = tvAveragePrice;
    this.tvMark = tvMark;
    this.tvOriginPrice = tvOriginPrice;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProxyPackageVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProxyPackageVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false goes to the inflater whatever attachToParent is, so it returns the inflated root and
    // not parent; attaching is then done by addView, which needs a non-null parent when the flag
    // is true.
    View root = inflater.inflate(R.layout.proxy_package_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProxyPackageVipBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names its id.
    int id;
    missingId: {
      // The seven lookups run in field order, iv_bg first and tv_unit last; the first null ends
      // the block with id still set to that lookup's id.
      id = R.id.iv_bg;
      AutoRoundImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.tv_average_price;
      AutoTextView tvAveragePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAveragePrice == null) {
        break missingId;
      }

      id = R.id.tv_mark;
      AutoTextView tvMark = ViewBindings.findChildViewById(rootView, id);
      if (tvMark == null) {
        break missingId;
      }

      id = R.id.tv_origin_price;
      StrikeThroughTextView tvOriginPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AutoTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AutoTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root is cast to AutoRelativeLayout; a layout whose root has another class fails here
      // with ClassCastException.
      return new ProxyPackageVipBinding((AutoRelativeLayout) rootView, ivBg, tvAveragePrice, tvMark,
          tvOriginPrice, tvPrice, tvTitle, tvUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
