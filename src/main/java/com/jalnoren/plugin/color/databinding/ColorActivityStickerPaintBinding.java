/*
 * Inflates the sticker painting layout and binds its GL drawing surface, toolbar buttons, palette,
 * mode switch and hint views to public final fields. The inflate overloads produce the view tree
 * and pass its root to bind. bind first takes the root itself as contentLayout, then looks up
 * sixteen descendants by id in declaration order, and builds the binding only if all are present.
 * The first absent id ends bind with a NullPointerException naming it. rootView and contentLayout
 * end up as the same object, so changes made through either reach the same view.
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
import com.ralbetec.jalnoren.color.core.sticker.StickerPaintGLSurfaceView;
import com.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.ralbetec.jalnoren.color.ui.view.MessageBubbleView;
import com.ralbetec.jalnoren.color.ui.view.PaintModeSwitchView;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorActivityStickerPaintBinding implements ViewBinding {
  /**
   * Same instance as contentLayout, handed out by getRoot with the AutoConstraintLayout type.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * Filled from the root in bind, not from a child id. topLayout, by contrast, is a separate child
   * found by R.id.top_layout.
   */
  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final StickerPaintGLSurfaceView glSurfaceView;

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

  /**
   * The field and its id both keep the ivg prefix, so renaming one means changing the layout id
   * and the lookup in bind together.
   */
  @NonNull
  public final AppCompatImageView ivgRevoke;

  @NonNull
  public final PaletteLayout layoutPalette;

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

  private ColorActivityStickerPaintBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout contentLayout,
      @NonNull StickerPaintGLSurfaceView glSurfaceView, @NonNull AppCompatImageView ivBack,
      @NonNull BgmPlayerView ivBgmPlayer, @NonNull AppCompatImageView ivClear,
      @NonNull AppCompatImageView ivForward, @NonNull AppCompatImageView ivRandomFill,
      @NonNull AppCompatImageView ivSave, @NonNull AppCompatImageView ivScale,
      @NonNull AppCompatImageView ivTouch, @NonNull AppCompatImageView ivgRevoke,
      @NonNull PaletteLayout layoutPalette, @NonNull PaintModeSwitchView paintModeSwitch,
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
    this.paintModeSwitch = paintModeSwitch;
    this.spPalette = spPalette;
    this.topLayout = topLayout;
    this.tvMsgBubble = tvMsgBubble;
    this.tvPickColor = tvPickColor;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityStickerPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached tree whose root has no container to take layout params from; add
    // getRoot to a parent afterwards if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityStickerPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only supplies layout params, then attaches by
    // hand when asked. A true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_activity_sticker_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityStickerPaintBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup assigns id before searching, so a break leaves the missing one in id. For
    // example, if iv_scale is absent, the seven lookups from gl_surface_view to iv_save succeed
    // and id holds R.id.iv_scale at the exit.
    missingId: {
      // The cast comes before any lookup, so a root of another class throws ClassCastException
      // even when every id exists. Once it passes, the matching cast at construction below cannot
      // fail.
      AutoConstraintLayout contentLayout = (AutoConstraintLayout) rootView;

      id = R.id.gl_surface_view;
      // findChildViewById gives null rather than an exception when no descendant has the id, which
      // the check below turns into a break.
      StickerPaintGLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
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

      // This id is camelCase while its neighbours are snake_case, so the lookup matches only a
      // layout id spelled exactly this way.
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

      // Eighteen arguments in constructor order. The root is passed twice: once cast as rootView
      // and once as the already-cast contentLayout.
      return new ColorActivityStickerPaintBinding((AutoConstraintLayout) rootView, contentLayout,
          glSurfaceView, ivBack, ivBgmPlayer, ivClear, ivForward, ivRandomFill, ivSave, ivScale,
          ivTouch, ivgRevoke, layoutPalette, paintModeSwitch, spPalette, topLayout, tvMsgBubble,
          tvPickColor);
    }
    // Maps the id to its resource name so the exception message identifies the missing view
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
