/*
 * Wraps the dialog_vip layout: four required children, including a RatioImageView cover, and one
 * optional ConstraintLayout. The root is kept as a plain View, so any root type binds, unlike
 * bindings that cast to FrameLayout. inflate builds the tree and calls bind, which checks the
 * required IDs in order and throws a NullPointerException naming the first one missing. The
 * optional child is looked up without that check and may be null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class DialogVipBinding implements ViewBinding {
  /**
   * Plain View, so getRoot works whatever the layout's top element is and bind needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RatioImageView ivCover;

  /**
   * Null when the inflated layout has no ll_content; every use must check for null first.
   */
  @Nullable
  public final ConstraintLayout llContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVip;

  private DialogVipBinding(@NonNull View rootView, @NonNull ImageView ivClose,
      @NonNull RatioImageView ivCover, @Nullable ConstraintLayout llContent,
      @NonNull TextView tvTitle, @NonNull TextView tvVip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivCover = ivCover;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
    this.tvVip = tvVip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; the parent, if any, only shapes
    // its layout params before the explicit add.
    View root = inflater.inflate(R.layout.dialog_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // The field is typed RatioImageView, so the view with ID iv_cover must be that class or a
      // subclass of it.
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Optional: only present in some layout variants
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, R.id.ll_content);

      // The ll_content lookup above never assigns id and never breaks, so a missing ll_content
      // cannot raise the exception, and id moves straight on to tv_title.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip;
      TextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      // No cast is done here, and llContent is passed even when null; the four required children
      // are guaranteed non-null.
      return new DialogVipBinding(rootView, ivClose, ivCover, llContent, tvTitle, tvVip);
    }
    // id only ever holds required IDs, so the message can never name ll_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
