/*
 * Inflates the sticker editing layout, whose root is a CoordinatorLayout, and binds eleven of its
 * descendant views to public final fields. The inflate overloads create the view tree and pass its
 * root to bind, which checks each required id in turn. bind returns a binding only after every id
 * is found. Unlike the other bindings in this package, no field reuses the root: contentLayout is
 * a separate child found by id. A missing id stops bind with a NullPointerException carrying the
 * resource name.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.ralbetec.jalnoren.color.ui.view.GridBackgroundView;
import com.ralbetec.jalnoren.color.ui.view.PhotoFrameLayout;
import com.ralbetec.jalnoren.color.ui.view.diy.DiyThemeLayout;
import com.ralbetec.jalnoren.color.ui.view.sticker.StickerLayout;

public final class ColorActivityStickerEditBinding implements ViewBinding {
  /**
   * Kept private, so callers reach the root only through getRoot, whose return type is narrowed to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final DiyThemeLayout diyThemeLayout;

  @NonNull
  public final GridBackgroundView gridBackgroundView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final BgmPlayerView ivBgmPlayer;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final StickerLayout layoutPalette;

  @NonNull
  public final PhotoFrameLayout photoFrameLayout;

  @NonNull
  public final AppCompatImageView photoFrameView;

  @NonNull
  public final Space spBottom;

  @NonNull
  public final Space spTop;

  private ColorActivityStickerEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoConstraintLayout contentLayout, @NonNull DiyThemeLayout diyThemeLayout,
      @NonNull GridBackgroundView gridBackgroundView, @NonNull AppCompatImageView ivBack,
      @NonNull BgmPlayerView ivBgmPlayer, @NonNull AppCompatImageView ivSave,
      @NonNull StickerLayout layoutPalette, @NonNull PhotoFrameLayout photoFrameLayout,
      @NonNull AppCompatImageView photoFrameView, @NonNull Space spBottom, @NonNull Space spTop) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.diyThemeLayout = diyThemeLayout;
    this.gridBackgroundView = gridBackgroundView;
    this.ivBack = ivBack;
    this.ivBgmPlayer = ivBgmPlayer;
    this.ivSave = ivSave;
    this.layoutPalette = layoutPalette;
    this.photoFrameLayout = photoFrameLayout;
    this.photoFrameView = photoFrameView;
    this.spBottom = spBottom;
    this.spTop = spTop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityStickerEditBinding inflate(@NonNull LayoutInflater inflater) {
    // For a root that has no container yet. Nothing is attached, and the caller can add getRoot to
    // a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityStickerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only shapes the root's layout params and the explicit
    // addView does the attaching. Asking to attach while passing a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_activity_sticker_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityStickerEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup writes its id first, so a break leaves id at the failed one. For example, if
    // photoFrameLayout is absent, content_layout through layout_palette succeed and id is
    // R.id.photoFrameLayout at the exit.
    missingId: {
      id = R.id.content_layout;
      // findChildViewById yields null instead of throwing when no descendant carries the id, and
      // each null check turns that into a break.
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.diy_theme_layout;
      DiyThemeLayout diyThemeLayout = ViewBindings.findChildViewById(rootView, id);
      if (diyThemeLayout == null) {
        break missingId;
      }

      // The id is spelled in camelCase here, unlike the snake_case ids around it, so this lookup
      // matches only a layout id with exactly that spelling.
      id = R.id.gridBackgroundView;
      GridBackgroundView gridBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (gridBackgroundView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bgm_player;
      BgmPlayerView ivBgmPlayer = ViewBindings.findChildViewById(rootView, id);
      if (ivBgmPlayer == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.layout_palette;
      StickerLayout layoutPalette = ViewBindings.findChildViewById(rootView, id);
      if (layoutPalette == null) {
        break missingId;
      }

      id = R.id.photoFrameLayout;
      PhotoFrameLayout photoFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameLayout == null) {
        break missingId;
      }

      id = R.id.photoFrameView;
      AppCompatImageView photoFrameView = ViewBindings.findChildViewById(rootView, id);
      if (photoFrameView == null) {
        break missingId;
      }

      id = R.id.sp_bottom;
      Space spBottom = ViewBindings.findChildViewById(rootView, id);
      if (spBottom == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all eleven lookups succeed. A layout with every
      // id present but a different root class therefore throws ClassCastException here rather than
      // the missing-view error.
      return new ColorActivityStickerEditBinding((CoordinatorLayout) rootView, contentLayout,
          diyThemeLayout, gridBackgroundView, ivBack, ivBgmPlayer, ivSave, layoutPalette,
          photoFrameLayout, photoFrameView, spBottom, spTop);
    }
    // Resolves the id to its resource name for the message. The throw makes a broken layout fail
    // at bind time instead of leaving a null in a NonNull field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
