/*
 * Binds a palette layout that is inflated into a caller's container to fifteen typed child fields.
 * inflate attaches the resource's views to parent and then binds parent itself, so getRoot returns
 * the caller's container rather than a new view. bind fetches the children in one fixed order,
 * keeping the current id in a single variable, and the first failed lookup ends binding with an
 * exception naming that id. Either every field is set or no binding is returned, so code holding
 * an instance can use any field without a null check.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.CatchViewPager;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.palette.BrushRecyclerView;
import com.ralbetec.jalnoren.color.ui.view.palette.MaterialIndicatorView;
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteIndicatorView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewLayoutPaletteBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references, so toggling this
   * field shows or hides those views together.
   */
  @NonNull
  public final Group groupVipMask;

  @NonNull
  public final MaterialIndicatorView indicatorView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivMaskColor;

  @NonNull
  public final AppCompatImageView ivVipTag;

  @NonNull
  public final RecyclerView paletteClassifyRv;

  @NonNull
  public final AutoFrameLayout paletteLayout;

  @NonNull
  public final CatchViewPager paletteVp;

  @NonNull
  public final BrushRecyclerView rvBrush;

  @NonNull
  public final PaletteIndicatorView rvEffect;

  @NonNull
  public final Space spContent;

  @NonNull
  public final Space spIndicatorPos;

  @NonNull
  public final Space spMaskText;

  @NonNull
  public final AutoTextView tvMaskPurchase;

  @NonNull
  public final AutoTextView tvMaskText;

  /**
   * Private and called only from bind; its sixteen arguments must keep the order of the fields,
   * since several neighbours share a type and a swap would still compile.
   */
  private ColorViewLayoutPaletteBinding(@NonNull View rootView, @NonNull Group groupVipMask,
      @NonNull MaterialIndicatorView indicatorView, @NonNull AppCompatImageView ivBg,
      @NonNull AppCompatImageView ivMaskColor, @NonNull AppCompatImageView ivVipTag,
      @NonNull RecyclerView paletteClassifyRv, @NonNull AutoFrameLayout paletteLayout,
      @NonNull CatchViewPager paletteVp, @NonNull BrushRecyclerView rvBrush,
      @NonNull PaletteIndicatorView rvEffect, @NonNull Space spContent,
      @NonNull Space spIndicatorPos, @NonNull Space spMaskText, @NonNull AutoTextView tvMaskPurchase,
      @NonNull AutoTextView tvMaskText) {
    this.rootView = rootView;
    this.groupVipMask = groupVipMask;
    this.indicatorView = indicatorView;
    this.ivBg = ivBg;
    this.ivMaskColor = ivMaskColor;
    this.ivVipTag = ivVipTag;
    this.paletteClassifyRv = paletteClassifyRv;
    this.paletteLayout = paletteLayout;
    this.paletteVp = paletteVp;
    this.rvBrush = rvBrush;
    this.rvEffect = rvEffect;
    this.spContent = spContent;
    this.spIndicatorPos = spIndicatorPos;
    this.spMaskText = spMaskText;
    this.tvMaskPurchase = tvMaskPurchase;
    this.tvMaskText = tvMaskText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLayoutPaletteBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check because @NonNull is not enforced at run time for Java callers.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the new views join whatever parent already
    // holds and bind below searches all of them.
    inflater.inflate(R.layout.color_view_layout_palette, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewLayoutPaletteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // First of fifteen lookups; the order decides which id is reported when several are missing,
      // so with iv_bg and rv_brush both absent the message names iv_bg.
      id = R.id.group_vip_mask;
      Group groupVipMask = ViewBindings.findChildViewById(rootView, id);
      if (groupVipMask == null) {
        break missingId;
      }

      id = R.id.indicator_view;
      MaterialIndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_mask_color;
      AppCompatImageView ivMaskColor = ViewBindings.findChildViewById(rootView, id);
      if (ivMaskColor == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.palette_classify_rv;
      RecyclerView paletteClassifyRv = ViewBindings.findChildViewById(rootView, id);
      if (paletteClassifyRv == null) {
        break missingId;
      }

      id = R.id.palette_layout;
      AutoFrameLayout paletteLayout = ViewBindings.findChildViewById(rootView, id);
      if (paletteLayout == null) {
        break missingId;
      }

      id = R.id.palette_vp;
      // findChildViewById is generic, so a view with this id that is not a CatchViewPager throws
      // ClassCastException at this assignment instead of yielding null.
      CatchViewPager paletteVp = ViewBindings.findChildViewById(rootView, id);
      if (paletteVp == null) {
        break missingId;
      }

      id = R.id.rv_brush;
      BrushRecyclerView rvBrush = ViewBindings.findChildViewById(rootView, id);
      if (rvBrush == null) {
        break missingId;
      }

      id = R.id.rv_effect;
      PaletteIndicatorView rvEffect = ViewBindings.findChildViewById(rootView, id);
      if (rvEffect == null) {
        break missingId;
      }

      id = R.id.sp_content;
      // Space draws nothing; the three Space fields bound here and below matter only for their
      // positions and sizes.
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_indicator_pos;
      Space spIndicatorPos = ViewBindings.findChildViewById(rootView, id);
      if (spIndicatorPos == null) {
        break missingId;
      }

      id = R.id.sp_mask_text;
      Space spMaskText = ViewBindings.findChildViewById(rootView, id);
      if (spMaskText == null) {
        break missingId;
      }

      id = R.id.tv_mask_purchase;
      AutoTextView tvMaskPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskPurchase == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all fifteen were found.
      id = R.id.tv_mask_text;
      AutoTextView tvMaskText = ViewBindings.findChildViewById(rootView, id);
      if (tvMaskText == null) {
        break missingId;
      }

      // rootView is passed without a cast, so the root can be any kind of View.
      return new ColorViewLayoutPaletteBinding(rootView, groupVipMask, indicatorView, ivBg,
          ivMaskColor, ivVipTag, paletteClassifyRv, paletteLayout, paletteVp, rvBrush, rvEffect,
          spContent, spIndicatorPos, spMaskText, tvMaskPurchase, tvMaskText);
    }
    // Reached only by a break, so id is the failed lookup's id, and getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
