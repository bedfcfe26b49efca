/*
 * Holds the views of the color_item_my_creation layout so callers reach its nine children through
 * final fields instead of repeated lookups. Both inflate overloads build the view tree and pass
 * its root to bind. bind finds each child by id and either throws on the first one absent or hands
 * all of them to the private constructor. The root stays private behind getRoot, and no field
 * changes after construction.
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

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.color.widgets.ColorLoadingView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.ralbetec.jalnoren.color.ui.view.LikeNumDumpTextView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * 我的创作View Binding
 */
public final class ColorItemMyCreationBinding implements ViewBinding {
  /**
   * Comes from the view passed to bind, cast to AutoConstraintLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoFrameLayout flDelete;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AutoRoundImageView ivImage;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final AutoLinearLayout llTime;

  @NonNull
  public final ColorLoadingView loadingView;

  @NonNull
  public final AutoStrokeTextView tvInc;

  @NonNull
  public final LikeNumDumpTextView tvNum;

  @NonNull
  public final AutoTextView tvTime;

  /**
   * Private so that only bind creates instances, after checking every child for null; that check
   * is what backs the NonNull marks.
   */
  private ColorItemMyCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoFrameLayout flDelete, @NonNull AppCompatImageView ivDelete,
      @NonNull AutoRoundImageView ivImage, @NonNull KidsImageView ivLike,
      @NonNull AutoLinearLayout llTime, @NonNull ColorLoadingView loadingView,
      @NonNull AutoStrokeTextView tvInc, @NonNull LikeNumDumpTextView tvNum,
      @NonNull AutoTextView tvTime) {
    this.rootView = rootView;
    this.flDelete = flDelete;
    this.ivDelete = ivDelete;
    this.ivImage = ivImage;
    this.ivLike = ivLike;
    this.llTime = llTime;
    this.loadingView = loadingView;
    this.tvInc = tvInc;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorItemMyCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorItemMyCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflated root is returned rather than parent;
    // parent only supplies layout params, and a true attachToParent needs a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.color_item_my_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorItemMyCreationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in field order and the first null breaks out, so only that one id is reported
    // even if later views are absent too.
    missingId: {
      // id is assigned before each lookup so it still names the failed view after a break: if
      // fl_delete, iv_delete and iv_image are found but iv_like is not, id ends as R.id.iv_like.
      id = R.id.fl_delete;
      AutoFrameLayout flDelete = ViewBindings.findChildViewById(rootView, id);
      if (flDelete == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_image;
      AutoRoundImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_like;
      KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ll_time;
      AutoLinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ColorLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.tv_inc;
      AutoStrokeTextView tvInc = ViewBindings.findChildViewById(rootView, id);
      if (tvInc == null) {
        break missingId;
      }

      id = R.id.tv_num;
      LikeNumDumpTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AutoTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null.
      return new ColorItemMyCreationBinding((AutoConstraintLayout) rootView, flDelete, ivDelete,
          ivImage, ivLike, llTime, loadingView, tvInc, tvNum, tvTime);
    }
    // getResourceName turns the integer id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
