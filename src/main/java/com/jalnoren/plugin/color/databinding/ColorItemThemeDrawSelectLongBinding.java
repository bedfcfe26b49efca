/*
 * Binds one theme-drawing item layout to typed references to its seven named children. Callers
 * either inflate the layout through one of the two inflate overloads, which both end in bind, or
 * pass an already inflated view straight to bind. bind resolves every child by ID before the
 * constructor runs, so each public field is set once and is not null afterward. getRoot hands back
 * the relative-layout root that the children were found under.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorItemThemeDrawSelectLongBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to
   * AutoRelativeLayout so callers need no cast.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundImageView deleteImg;

  @NonNull
  public final AutoRoundImageView frameImg;

  @NonNull
  public final AutoRoundImageView themeAddImg;

  @NonNull
  public final AutoRoundImageView themeImg;

  @NonNull
  public final AutoRoundImageView themeImgBg;

  @NonNull
  public final AutoFrameLayout themeImgFf;

  @NonNull
  public final AutoRoundImageView themeShadowIv;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ColorItemThemeDrawSelectLongBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView deleteImg, @NonNull AutoRoundImageView frameImg,
      @NonNull AutoRoundImageView themeAddImg, @NonNull AutoRoundImageView themeImg,
      @NonNull AutoRoundImageView themeImgBg, @NonNull AutoFrameLayout themeImgFf,
      @NonNull AutoRoundImageView themeShadowIv) {
    this.rootView = rootView;
    this.deleteImg = deleteImg;
    this.frameImg = frameImg;
    this.themeAddImg = themeAddImg;
    this.themeImg = themeImg;
    this.themeImgBg = themeImgBg;
    this.themeImgFf = themeImgFf;
    this.themeShadowIv = themeShadowIv;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorItemThemeDrawSelectLongBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root's layout_ attributes are not turned into layout
    // params and the view stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorItemThemeDrawSelectLongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because inflating with attach true returns the
    // parent rather than this layout's root, and bind needs the root. A given parent only supplies
    // layout params here. If attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.color_item_theme_draw_select_long, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind views
   * @param rootView The root of the current layout
   * @return Binding instance
   */
  @NonNull
  public static ColorItemThemeDrawSelectLongBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.delete_img;
      // findChildViewById searches the root's descendants, not the root itself. The result is cast
      // to the declared type, so a view with this ID but another class throws ClassCastException
      // rather than breaking out.
      AutoRoundImageView deleteImg = ViewBindings.findChildViewById(rootView, id);
      if (deleteImg == null) {
        break missingId;
      }

      id = R.id.frame_img;
      AutoRoundImageView frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.theme_add_img;
      AutoRoundImageView themeAddImg = ViewBindings.findChildViewById(rootView, id);
      if (themeAddImg == null) {
        break missingId;
      }

      id = R.id.theme_img;
      AutoRoundImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      id = R.id.theme_img_bg;
      AutoRoundImageView themeImgBg = ViewBindings.findChildViewById(rootView, id);
      if (themeImgBg == null) {
        break missingId;
      }

      id = R.id.theme_img_ff;
      AutoFrameLayout themeImgFf = ViewBindings.findChildViewById(rootView, id);
      if (themeImgFf == null) {
        break missingId;
      }

      id = R.id.theme_shadow_iv;
      AutoRoundImageView themeShadowIv = ViewBindings.findChildViewById(rootView, id);
      if (themeShadowIv == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed; a root of another class throws
      // ClassCastException here.
      return new ColorItemThemeDrawSelectLongBinding((AutoRelativeLayout) rootView, deleteImg,
          frameImg, themeAddImg, themeImg, themeImgBg, themeImgFf, themeShadowIv);
    }
    // Reached only by a break, so id holds the ID of the lookup that failed. For example, if
    // frame_img is absent, id is R.id.frame_img and the message ends with that resource's full
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }
}
