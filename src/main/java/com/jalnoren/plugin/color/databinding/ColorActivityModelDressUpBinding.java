/*
 * Binds the color_activity_model_dress_up layout to typed fields. inflate builds the tree from
 * that layout and hands the root to bind. bind looks up nine child views by id and requires the
 * root to be a CoordinatorLayout; only then does it call the private constructor. The nine public
 * fields are therefore all non-null and fixed for the life of the binding, and getRoot returns the
 * root typed as CoordinatorLayout. A lookup that finds nothing ends bind with an exception naming
 * that id.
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
import com.ralbetec.jalnoren.color.core.dress.DressGLSurfaceView;
import com.ralbetec.jalnoren.color.ui.view.BgmPlayerView;
import com.ralbetec.jalnoren.color.ui.view.dress.DressUpCompLayout;

public final class ColorActivityModelDressUpBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AutoConstraintLayout contentLayout;

  @NonNull
  public final DressGLSurfaceView glSurfaceView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final BgmPlayerView ivBgmPlayer;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final AppCompatImageView ivSave;

  /**
   * Typed DressUpCompLayout, so bind casts findChildViewById's generic result to this type. A view
   * of another class under layout_palette fails there with ClassCastException.
   */
  @NonNull
  public final DressUpCompLayout layoutPalette;

  @NonNull
  public final Space spBottomLayout;

  @NonNull
  public final Space spTop;

  private ColorActivityModelDressUpBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AutoConstraintLayout contentLayout, @NonNull DressGLSurfaceView glSurfaceView,
      @NonNull AppCompatImageView ivBack, @NonNull BgmPlayerView ivBgmPlayer,
      @NonNull AppCompatImageView ivClear, @NonNull AppCompatImageView ivSave,
      @NonNull DressUpCompLayout layoutPalette, @NonNull Space spBottomLayout,
      @NonNull Space spTop) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.glSurfaceView = glSurfaceView;
    this.ivBack = ivBack;
    this.ivBgmPlayer = ivBgmPlayer;
    this.ivClear = ivClear;
    this.ivSave = ivSave;
    this.layoutPalette = layoutPalette;
    this.spBottomLayout = spBottomLayout;
    this.spTop = spTop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorActivityModelDressUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorActivityModelDressUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout params for the root. Attaching is left to the
    // addView below, which dereferences parent, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.color_activity_model_dress_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated elsewhere. Lookups search below rootView only, so the nine ids must
   * sit on descendants, not on rootView itself.
   */
  @NonNull
  public static ColorActivityModelDressUpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The first null in this order decides the message. For example, if sp_top is the only
      // absent view, all eight earlier checks pass and the error names sp_top.
      id = R.id.content_layout;
      AutoConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.gl_surface_view;
      DressGLSurfaceView glSurfaceView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.iv_save;
      AppCompatImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.layout_palette;
      DressUpCompLayout layoutPalette = ViewBindings.findChildViewById(rootView, id);
      if (layoutPalette == null) {
        break missingId;
      }

      id = R.id.sp_bottom_layout;
      Space spBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (spBottomLayout == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout's root is not a CoordinatorLayout, even
      // if every child view was found.
      return new ColorActivityModelDressUpBinding((CoordinatorLayout) rootView, contentLayout,
          glSurfaceView, ivBack, ivBgmPlayer, ivClear, ivSave, layoutPalette, spBottomLayout, spTop);
    }
    // id still holds the value set just before the failing check. getResourceName expands it into
    // the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
