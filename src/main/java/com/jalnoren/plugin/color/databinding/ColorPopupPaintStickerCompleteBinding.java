/*
 * Holds typed references to the views of the sticker-completion popup layout, so callers can reach
 * them without repeated lookups. The constructor is private, so every instance comes from bind,
 * either called directly on an inflated view or through one of the inflate methods. bind looks up
 * each required child in a fixed order and throws on the first one that is absent, so a returned
 * binding has every field set. popupContentLayout and the root are the same view object.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.DrawCompletePreviewView;
import com.ralbetec.jalnoren.color.ui.view.particle.ParticleView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupPaintStickerCompleteBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it receives, so the layout's top
   * element must be an AutoConstraintLayout.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final DrawCompletePreviewView frameView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivContentView;

  @NonNull
  public final AppCompatImageView ivHomeMain;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ParticleView particleView;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of searching for a
   * child with that id.
   */
  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final AutoTextView tvMainTitle;

  @NonNull
  public final AutoTextView tvSubTitle;

  @NonNull
  public final AutoTextView tvTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is ever null.
   */
  private ColorPopupPaintStickerCompleteBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull DrawCompletePreviewView frameView, @NonNull AppCompatImageView ivBack,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivContentView,
      @NonNull AppCompatImageView ivHomeMain, @NonNull ImageView ivTitle,
      @NonNull ParticleView particleView, @NonNull AutoConstraintLayout popupContentLayout,
      @NonNull AutoTextView tvMainTitle, @NonNull AutoTextView tvSubTitle,
      @NonNull AutoTextView tvTitle) {
    this.rootView = rootView;
    this.frameView = frameView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivContentView = ivContentView;
    this.ivHomeMain = ivHomeMain;
    this.ivTitle = ivTitle;
    this.particleView = particleView;
    this.popupContentLayout = popupContentLayout;
    this.tvMainTitle = tvMainTitle;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupPaintStickerCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupPaintStickerCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout parameters; attaching is done below by hand.
    View root = inflater.inflate(R.layout.color_popup_paint_sticker_complete, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupPaintStickerCompleteBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the code after the labeled block can name the
    // view that was missing.
    int id;
    // Any lookup that returns null breaks out of this block to the throw below, and the return
    // inside is reached only when all lookups succeed.
    missingId: {
      id = R.id.frame_view;
      // The found view is cast to the declared type, so a view with this id but a different class
      // fails with ClassCastException.
      DrawCompletePreviewView frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_content_view;
      AppCompatImageView ivContentView = ViewBindings.findChildViewById(rootView, id);
      if (ivContentView == null) {
        break missingId;
      }

      id = R.id.iv_home_main;
      AppCompatImageView ivHomeMain = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMain == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.particle_view;
      ParticleView particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type raises ClassCastException here
      // even when every earlier child was found.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.tv_main_title;
      AutoTextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      AutoTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ColorPopupPaintStickerCompleteBinding((AutoConstraintLayout) rootView, frameView,
          ivBack, ivBg, ivContentView, ivHomeMain, ivTitle, particleView, popupContentLayout,
          tvMainTitle, tvSubTitle, tvTitle);
    }
    // For example, if iv_bg is absent, id still holds R.id.iv_bg here and the message ends with
    // its name, id/iv_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
