/*
 * Holds typed references to the views of the album detail layout so callers do not repeat id
 * lookups. A caller either inflates the layout through one of the two inflate methods, which both
 * end in bind, or passes an already inflated root straight to bind. bind looks up fourteen
 * descendant views by id in a fixed order, stops at the first one that is absent and throws, and
 * otherwise hands them all to the private constructor. As a result an instance exists only when
 * every field is set, and getRoot returns the root view, which must be a StateLayout.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalnoren.color.widgets.CatchViewPager;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout;
import com.ralbetec.jalnoren.recommend.overseas.listen.R;

public final class ActivityAudioAlbumDetailBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; its StateLayout type matches the cast that bind applies
   * to the inflated root.
   */
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout clDetailContainer;

  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final ImageView ivIntroductionFlag;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateInfo;

  @NonNull
  public final View vHeadBgColor;

  @NonNull
  public final CatchViewPager viewPager;

  private ActivityAudioAlbumDetailBinding(@NonNull StateLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ConstraintLayout clDetailContainer,
      @NonNull View edgeToEdgeBottomHolder, @NonNull ImageView ivBack,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivHeadBg,
      @NonNull ImageView ivIntroductionFlag, @NonNull Toolbar toolbar,
      @NonNull TextView tvIntroduction, @NonNull TextView tvName, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateInfo, @NonNull View vHeadBgColor,
      @NonNull CatchViewPager viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.clDetailContainer = clDetailContainer;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivHeadBg = ivHeadBg;
    this.ivIntroductionFlag = ivIntroductionFlag;
    this.toolbar = toolbar;
    this.tvIntroduction = tvIntroduction;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvUpdateInfo = tvUpdateInfo;
    this.vHeadBgColor = vHeadBgColor;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioAlbumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioAlbumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is always false, even when attaching is wanted. With
    // true, the inflater would return parent instead of the layout's own root, and bind would then
    // search the wrong view. With false and a non-null parent, the root still gets layout params
    // built from parent.
    View root = inflater.inflate(R.layout.activity_audio_album_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioAlbumDetailBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // A failed lookup breaks to the code after this block and skips the return, so id still holds
    // the resource id that failed. For example, if iv_cover and tv_name are both absent, the block
    // exits at iv_cover because that check comes first, and the message names only iv_cover.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById searches the descendants of the root, not the root itself, and returns
      // null when none has this id. The result is cast to the declared variable type, so a view
      // with the right id but the wrong class fails with a cast error instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cl_detail_container;
      ConstraintLayout clDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDetailContainer == null) {
        break missingId;
      }

      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_head_bg;
      ImageView ivHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.iv_introduction_flag;
      ImageView ivIntroductionFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivIntroductionFlag == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_info;
      TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      id = R.id.v_head_bg_color;
      View vHeadBgColor = ViewBindings.findChildViewById(rootView, id);
      if (vHeadBgColor == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CatchViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The cast throws ClassCastException if the
      // bound root is not a StateLayout.
      return new ActivityAudioAlbumDetailBinding((StateLayout) rootView, appBarLayout,
          clDetailContainer, edgeToEdgeBottomHolder, ivBack, ivCover, ivHeadBg, ivIntroductionFlag,
          toolbar, tvIntroduction, tvName, tvTitle, tvUpdateInfo, vHeadBgColor, viewPager);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // points at the layout entry and not at a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, the exception needs no try block at call sites. It reports a layout
    // mismatch at bind time instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
