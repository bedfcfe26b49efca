/*
 * Holds typed references to the four required children of the sticker palette layout: a background
 * image, a classify list, a pager and a spacer. inflate adds the layout's content straight into
 * the given parent and then binds beneath it, so the parent becomes the root. bind can also be
 * called on an existing view, and a missing child ends in a NullPointerException naming its
 * resource ID.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.jalnoren.plugin.color.R;

public final class ColorViewLayoutStickerPaletteBinding implements ViewBinding {
  /**
   * The view getRoot returns; when built through inflate this is the caller's parent, not a newly
   * created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final RecyclerView paletteClassifyRv;

  @NonNull
  public final ViewPager2 paletteVp;

  @NonNull
  public final Space spContent;

  private ColorViewLayoutStickerPaletteBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBg, @NonNull RecyclerView paletteClassifyRv,
      @NonNull ViewPager2 paletteVp, @NonNull Space spContent) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.paletteClassifyRv = paletteClassifyRv;
    this.paletteVp = paletteVp;
    this.spContent = spContent;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLayoutStickerPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the two-argument LayoutInflater.inflate attaches into it, so
    // a null parent is refused here with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.color_view_layout_sticker_palette, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewLayoutStickerPaletteBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.palette_classify_rv;
      RecyclerView paletteClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (paletteClassifyRv == null) {
        break missingId;
      }

      id = R.id.palette_vp;
      ViewPager2 paletteVp = ViewBindings.findChildViewById(rootView, id);
      if (paletteVp == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      return new ColorViewLayoutStickerPaletteBinding(rootView, ivBg, paletteClassifyRv, paletteVp,
          spContent);
    }
    // id still holds the first ID not found: if iv_bg and palette_classify_rv resolve but
    // palette_vp does not, the message ends with the full name of palette_vp, such as
    // <package>:id/palette_vp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
