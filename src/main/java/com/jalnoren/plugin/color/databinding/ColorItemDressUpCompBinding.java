/*
 * Binds the color_item_dress_up_comp layout to eleven typed, final child-view fields plus its
 * AutoConstraintLayout root. Callers either inflate it, optionally attaching it to a parent, or
 * pass an existing root to bind; both paths run the same eleven id lookups in a fixed order. The
 * instance is created only when every lookup succeeds, so no field is null. A missing child ends
 * the process with a NullPointerException whose message names the first absent id. Nothing is
 * changed after construction.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.download.CircleDownloadProgressBar;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorItemDressUpCompBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final CircleDownloadProgressBar cpbDownload;

  @NonNull
  public final AppCompatImageView ivNewTag;

  @NonNull
  public final AppCompatImageView ivSticker;

  @NonNull
  public final AppCompatImageView ivVipTag;

  @NonNull
  public final ImageView kivDownError;

  @NonNull
  public final ImageView kivDownStart;

  @NonNull
  public final PagView kivHighlight;

  @NonNull
  public final Space spContent;

  @NonNull
  public final Space spLayout;

  @NonNull
  public final AutoTextView tvTitle;

  @NonNull
  public final View viewTrans;

  /**
   * Private so that instances come only from bind, which guarantees every argument was found
   * first.
   */
  private ColorItemDressUpCompBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull CircleDownloadProgressBar cpbDownload, @NonNull AppCompatImageView ivNewTag,
      @NonNull AppCompatImageView ivSticker, @NonNull AppCompatImageView ivVipTag,
      @NonNull ImageView kivDownError, @NonNull ImageView kivDownStart,
      @NonNull PagView kivHighlight, @NonNull Space spContent, @NonNull Space spLayout,
      @NonNull AutoTextView tvTitle, @NonNull View viewTrans) {
    this.rootView = rootView;
    this.cpbDownload = cpbDownload;
    this.ivNewTag = ivNewTag;
    this.ivSticker = ivSticker;
    this.ivVipTag = ivVipTag;
    this.kivDownError = kivDownError;
    this.kivDownStart = kivDownStart;
    this.kivHighlight = kivHighlight;
    this.spContent = spContent;
    this.spLayout = spLayout;
    this.tvTitle = tvTitle;
    this.viewTrans = viewTrans;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemDressUpCompBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate: no parent, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemDressUpCompBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but never attached by the inflater; the conditional addView below
    // does it, and calling with attachToParent true and a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.color_item_dress_up_comp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemDressUpCompBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Each step writes id before the lookup so that, on a break, id still names the view that
      // was absent rather than the last one found.
      id = R.id.cpb_download;
      CircleDownloadProgressBar cpbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cpbDownload == null) {
        break missingId;
      }

      id = R.id.iv_new_tag;
      AppCompatImageView ivNewTag = ViewBindings.findChildViewById(rootView, id);
      if (ivNewTag == null) {
        break missingId;
      }

      id = R.id.iv_sticker;
      AppCompatImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.iv_vip_tag;
      AppCompatImageView ivVipTag = ViewBindings.findChildViewById(rootView, id);
      if (ivVipTag == null) {
        break missingId;
      }

      id = R.id.kiv_down_error;
      ImageView kivDownError = ViewBindings.findChildViewById(rootView, id);
      if (kivDownError == null) {
        break missingId;
      }

      id = R.id.kiv_down_start;
      ImageView kivDownStart = ViewBindings.findChildViewById(rootView, id);
      if (kivDownStart == null) {
        break missingId;
      }

      id = R.id.kiv_highlight;
      PagView kivHighlight = ViewBindings.findChildViewById(rootView, id);
      if (kivHighlight == null) {
        break missingId;
      }

      id = R.id.sp_content;
      Space spContent = ViewBindings.findChildViewById(rootView, id);
      if (spContent == null) {
        break missingId;
      }

      id = R.id.sp_layout;
      Space spLayout = ViewBindings.findChildViewById(rootView, id);
      if (spLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AutoTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_trans;
      View viewTrans = ViewBindings.findChildViewById(rootView, id);
      if (viewTrans == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several share a type (three
      // AppCompatImageView, two ImageView, two Space), so a swap would still compile and bind the
      // wrong view to a field.
      return new ColorItemDressUpCompBinding((AutoConstraintLayout) rootView, cpbDownload, ivNewTag,
          ivSticker, ivVipTag, kivDownError, kivDownStart, kivHighlight, spContent, spLayout,
          tvTitle, viewTrans);
    }
    // Example: if cpb_download through kiv_down_start are all found but kiv_highlight is not, the
    // chain stops at the seventh lookup and this resolves R.id.kiv_highlight to its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
