/*
 * Binds the views of the ad_interstitial_layout layout to typed fields, so callers reach them
 * without repeated lookups. The inflate overloads inflate the layout and pass its root to bind.
 * bind finds each required child by ID and calls the private constructor once all are present. The
 * ConstraintLayout root serves both as getRoot() and as clContainer. If any required view is
 * absent, bind throws a NullPointerException naming the first missing ID in lookup order.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * Every public field is final and non-null once constructed, because bind only constructs an
 * instance after each lookup succeeds.
 */
public final class AdInterstitialLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). It is the same object as clContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llVideoContainer;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind can create an instance, after every view is found. It stores the
   * references without further checks.
   */
  private AdInterstitialLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull CardView cvContainer,
      @NonNull Guideline guideline, @NonNull ImageView ivClose, @NonNull ImageView ivCover,
      @NonNull ImageView ivIcon, @NonNull ImageView ivLogo, @NonNull LinearLayout llVideoContainer,
      @NonNull TextView tvAction, @NonNull TextView tvDesc, @NonNull TextView tvSource,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.cvContainer = cvContainer;
    this.guideline = guideline;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.ivIcon = ivIcon;
    this.ivLogo = ivLogo;
    this.llVideoContainer = llVideoContainer;
    this.tvAction = tvAction;
    this.tvDesc = tvDesc;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdInterstitialLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdInterstitialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still applies the parent's layout params but returns the
    // layout root instead of the parent. The root is then added by hand only when requested, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ad_interstitial_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdInterstitialLayoutBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      // The cast throws ClassCastException if the bound view is not a ConstraintLayout. The root
      // needs no lookup because it is clContainer.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.cv_container;
      // findChildViewById searches the root's descendants. A null result leaves the labeled block
      // and skips the remaining lookups.
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_video_container;
      LinearLayout llVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVideoContainer == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so if both iv_close and tv_title are missing, the
      // exception names iv_close.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdInterstitialLayoutBinding((ConstraintLayout) rootView, clContainer, cvContainer,
          guideline, ivClose, ivCover, ivIcon, ivLogo, llVideoContainer, tvAction, tvDesc, tvSource,
          tvTitle);
    }
    // getResourceName gives the full name in package:type/entry form, for example a package name
    // followed by :id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
