/*
 * Inflates the color_item_diy_sticker_paint layout, or wraps an already inflated copy of it, and
 * exposes its root and four named child views as typed final fields. Both inflate overloads end in
 * bind. bind looks up each child by id in a fixed order and builds the instance only when all four
 * are present; otherwise it throws with the resource name of the first one absent. Fields are set
 * once in the private constructor, so callers hold a fixed set of views.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.DiyDownloadStateView;
import com.ralbetec.jalnoren.color.ui.view.ThemeImageView;
import com.ralbetec.jalnoren.color.ui.view.ThemeLastTimeView;

public final class ColorItemDiyStickerPaintBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as the concrete layout class so callers get it
   * without a cast.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final DiyDownloadStateView downState;

  @NonNull
  public final AppCompatImageView ivNewTag;

  @NonNull
  public final ThemeLastTimeView lastTime;

  @NonNull
  public final ThemeImageView themeImg;

  private ColorItemDiyStickerPaintBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull DiyDownloadStateView downState, @NonNull AppCompatImageView ivNewTag,
      @NonNull ThemeLastTimeView lastTime, @NonNull ThemeImageView themeImg) {
    this.rootView = rootView;
    this.downState = downState;
    this.ivNewTag = ivNewTag;
    this.lastTime = lastTime;
    this.themeImg = themeImg;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDiyStickerPaintBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params taken from a parent and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDiyStickerPaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root gets layout params matching it.
    // Attachment is always done by hand below, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_item_diy_sticker_paint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDiyStickerPaintBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.downState;
      DiyDownloadStateView downState = ViewBindings.findChildViewById(rootView, id);
      if (downState == null) {
        break missingId;
      }

      id = R.id.iv_new_tag;
      AppCompatImageView ivNewTag = ViewBindings.findChildViewById(rootView, id);
      if (ivNewTag == null) {
        break missingId;
      }

      id = R.id.last_time;
      ThemeLastTimeView lastTime = ViewBindings.findChildViewById(rootView, id);
      if (lastTime == null) {
        break missingId;
      }

      id = R.id.theme_img;
      ThemeImageView themeImg = ViewBindings.findChildViewById(rootView, id);
      if (themeImg == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is an AutoConstraintLayout; a root of another
      // type fails here with ClassCastException even when all four children were found.
      return new ColorItemDiyStickerPaintBinding((AutoConstraintLayout) rootView, downState,
          ivNewTag, lastTime, themeImg);
    }
    // Reached only through a break, with id holding the lookup that failed: if downState and
    // iv_new_tag are found but last_time is not, id is R.id.last_time and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
