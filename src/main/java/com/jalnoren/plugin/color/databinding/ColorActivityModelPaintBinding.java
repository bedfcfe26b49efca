/*
 * Turns the model-painting screen layout into one object whose public fields hold its views, so
 * callers skip repeated id lookups. The inflate overloads inflate the layout resource and pass its
 * root to bind, and bind can also be called on a root that was already inflated. bind looks up
 * each required child by id in a fixed order and stops at the first one that is missing, so the
 * private constructor runs only once every view has been found. The root view fills two roles,
 * serving as both the private root and the public contentLayout.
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
import com.ralbetec.jalnoren.color.core.dress.ModelPaintGLSurfaceView;
import com.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.ralbetec.jalnoren.color.ui.view.MessageBubbleView;
import com.ralbetec.jalnoren.color.ui.view.PaintModeSwitchView;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorActivityModelPaintBinding implements ViewBinding {
  /**
   * Same object as contentLayout, because bind casts the one root view into both; getRoot exposes
   * it.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final ModelPaintGLSurfaceView glSurfaceView;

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
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private ColorActivityModelPaintBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout contentLayout, @NonNull ModelPaintGLSurfaceView glSurfaceView,
      @NonNull AppCompatImageView ivBack, @NonNull BgmPlayerView ivBgmPlayer,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivForward,
      @NonNull AppCompatImageView ivRandomFill, @NonNull AppCompatImageView ivSave,
      @NonNull AppCompatImageView ivScale, @NonNull AppCompatImageView ivTouch,
      @NonNull AppCompatImageView ivgRevoke, @NonNull PaletteLayout layoutPalette,
      @NonNull PaintModeSwitchView paintModeSwitch, @NonNull Space spPalette,
      @NonNull AutoConstraintLayout topLayout, @NonNull MessageBubbleView tvMsgBubble,
      @NonNull AutoTextView tvPickColor) {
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
    // Returns the very instance held in contentLayout, not a separate container.
    return rootView;
  }

  @NonNull
  public static ColorActivityModelPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params from the root's layout attributes,
    // so the root comes back without parent-specific sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityModelPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root rather than the parent;
    // the parent is still passed so its layout params can be applied.
    View root = inflater.inflate(R.layout.color_activity_model_paint, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorActivityModelPaintBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root must itself be an AutoConstraintLayout; any other type throws ClassCastException
      // here, before any child lookup.
      AutoConstraintLayout contentLayout = (AutoConstraintLayout) rootView;

      // id is set before each lookup, so after a break it still names the view that failed; for
      // example, if gl_surface_view is found but iv_back is absent, id holds R.id.iv_back when
      // control leaves the block.
      id = R.id.gl_surface_view;
      // The generic result is cast to the declared type on assignment, so a view of a different
      // class under this id throws ClassCastException instead of breaking out.
      ModelPaintGLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all sixteen child lookups returned non-null, which is how the
      // constructor's non-null contract is met.
      return new ColorActivityModelPaintBinding((AutoConstraintLayout) rootView, contentLayout,
          glSurfaceView, ivBack, ivBgmPlayer, ivClear, ivForward, ivRandomFill, ivSave, ivScale,
          ivTouch, ivgRevoke, layoutPalette, paintModeSwitch, spPalette, topLayout, tvMsgBubble,
          tvPickColor);
    }
    // Reached only through a break; getResourceName turns the int id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means inflate and bind never hand back a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
