/*
 * Binds the color_activity_edit layout to typed fields. inflate builds the view tree from that
 * layout and hands its root to bind. bind looks up eighteen child views by id and passes them,
 * with the root, to the private constructor. A binding therefore exists only when every listed
 * view was found, so its public final fields are all non-null and never change after construction.
 * A failed lookup ends bind with an exception naming the first absent id. The root must be an
 * AutoFrameLayout, or the cast in bind throws.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.core.ColoringGLSurfaceView;
import com.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.ralbetec.jalnoren.color.ui.view.MessageBubbleView;
import com.ralbetec.jalnoren.color.ui.view.PaintModeSwitchView;
import com.ralbetec.jalnoren.color.ui.view.ThemeLoadingView;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * Callers reach the views through getRoot and the public fields. No instance can be built except
 * through bind, because the constructor is private.
 */
public final class ColorActivityEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as AutoFrameLayout rather
   * than the plain View that ViewBinding declares.
   */
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final ColoringGLSurfaceView glSurfaceView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final BgmPlayerView ivBgmPlayer;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatImageView ivRandomFill;

  @NonNull
  public final AppCompatImageView ivSave;

  @NonNull
  public final AppCompatImageView ivScale;

  @NonNull
  public final AppCompatImageView ivTouch;

  @NonNull
  public final AppCompatImageView ivgRevoke;

  @NonNull
  public final PaletteLayout layoutPalette;

  @NonNull
  public final ThemeLoadingView loadingView;

  @NonNull
  public final PaintModeSwitchView paintModeSwitch;

  @NonNull
  public final Space spPalette;

  @NonNull
  public final AutoConstraintLayout topLayout;

  @NonNull
  public final MessageBubbleView tvMsgBubble;

  @NonNull
  public final AutoTextView tvPickColor;

  /**
   * Only stores references. All checking happens in bind before this is called, so the NonNull
   * annotations on these parameters rest on bind's null checks.
   */
  private ColorActivityEditBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoConstraintLayout contentLayout, @NonNull ColoringGLSurfaceView glSurfaceView,
      @NonNull AppCompatImageView ivBack, @NonNull BgmPlayerView ivBgmPlayer,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivForward,
      @NonNull AppCompatImageView ivRandomFill, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivScale, @NonNull AppCompatImageView ivTouch,
      @NonNull AppCompatImageView ivgRevoke, @NonNull PaletteLayout layoutPalette,
      @NonNull ThemeLoadingView loadingView, @NonNull PaintModeSwitchView paintModeSwitch,
      @NonNull Space spPalette, @NonNull AutoConstraintLayout topLayout,
      @NonNull MessageBubbleView tvMsgBubble, @NonNull AutoTextView tvPickColor) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.glSurfaceView = glSurfaceView;
    this.ivBack = ivBack;
    this.ivBgmPlayer = ivBgmPlayer;
    this.ivClear = ivClear;
    this.ivForward = ivForward;
    this.ivRandomFill = ivRandomFill;
    this.ivSave = ivSave;
    this.ivScale = ivScale;
    this.ivTouch = ivTouch;
    this.ivgRevoke = ivgRevoke;
    this.layoutPalette = layoutPalette;
    this.loadingView = loadingView;
    this.paintModeSwitch = paintModeSwitch;
    this.spPalette = spPalette;
    this.topLayout = topLayout;
    this.tvMsgBubble = tvMsgBubble;
    this.tvPickColor = tvPickColor;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent, the inflater does not turn
   * the root's layout attributes into layout params, so the container that later receives the root
   * supplies them.
   */
  @NonNull
  public static ColorActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params of the parent's
    // type for the root without adding it; attaching is done separately below. When attachToParent
    // is true, parent must be non-null because it is dereferenced.
    View root = inflater.inflate(R.layout.color_activity_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree that is already inflated. rootView must be an AutoFrameLayout and must
   * hold every listed id somewhere beneath it.
   */
  @NonNull
  public static ColorActivityEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If both iv_back and iv_save
      // were absent, id would still hold iv_back when the block is left, and the message would
      // name only that one.
      id = R.id.content_layout;
      // findChildViewById searches rootView's descendants only, so a view matching the id on
      // rootView itself does not count.
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      ColoringGLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (glSurfaceView == null) {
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

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      AppCompatImageView ivForward = ViewBindings.findChildViewById(rootView, id);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_random_fill;
      AppCompatImageView ivRandomFill = ViewBindings.findChildViewById(rootView, id);
      if (ivRandomFill == null) {
        break missingId;
      }

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_scale;
      AppCompatImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.iv_touch;
      AppCompatImageView ivTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivTouch == null) {
        break missingId;
      }

      id = R.id.ivg_revoke;
      AppCompatImageView ivgRevoke = ViewBindings.findChildViewById(rootView, id);
      if (ivgRevoke == null) {
        break missingId;
      }

      id = R.id.layout_palette;
      PaletteLayout layoutPalette = ViewBindings.findChildViewById(rootView, id);
      if (layoutPalette == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ThemeLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.paintModeSwitch;
      PaintModeSwitchView paintModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (paintModeSwitch == null) {
        break missingId;
      }

      id = R.id.sp_palette;
      Space spPalette = ViewBindings.findChildViewById(rootView, id);
      if (spPalette == null) {
        break missingId;
      }

      id = R.id.top_layout;
      AutoConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tv_msg_bubble;
      MessageBubbleView tvMsgBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgBubble == null) {
        break missingId;
      }

      id = R.id.tv_pick_color;
      AutoTextView tvPickColor = ViewBindings.findChildViewById(rootView, id);
      if (tvPickColor == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups succeed. The cast throws ClassCastException if the
      // layout's root is any other view type.
      return new ColorActivityEditBinding((AutoFrameLayout) rootView, contentLayout, glSurfaceView,
          ivBack, ivBgmPlayer, ivClear, ivForward, ivRandomFill, ivSave, ivScale, ivTouch, ivgRevoke,
          layoutPalette, loadingView, paintModeSwitch, spPalette, topLayout, tvMsgBubble,
          tvPickColor);
    }
    // id holds the last value assigned before the break, which is the missing view's id.
    // getResourceName expands it into the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause or
    // catch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
