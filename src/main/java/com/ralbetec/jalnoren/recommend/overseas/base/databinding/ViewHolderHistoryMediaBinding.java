/*
 * Binds a RelativeLayout-rooted history item with seven child views: a CardView mask, a
 * FrameLayout mask, cover, forbidden, play and tag images, and a title. Creation runs through
 * inflate, which may attach the root to a parent, and then through bind. Bind resolves each child
 * in a fixed order and stops at the first one not found. The object only holds references; this
 * class never changes the masks' visibility or any view's content.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderHistoryMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvMoreMask;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitle;

  private ViewHolderHistoryMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvMoreMask, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden,
      @NonNull ImageView ivPlay, @NonNull ImageView ivTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvMoreMask = cvMoreMask;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHistoryMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHistoryMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent takes effect only after inflation; passing true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.view_holder_history_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHistoryMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run cv_more_mask, fr_forbidden_mask, iv_cover, iv_forbidden, iv_play, iv_tag,
    // tv_title. id keeps the last one tried, which on a break is the missing one.
    missingId: {
      id = R.id.cv_more_mask;
      CardView cvMoreMask = ViewBindings.findChildViewById(rootView, id);
      if (cvMoreMask == null) {
        break missingId;
      }

      id = R.id.fr_forbidden_mask;
      FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
      if (frForbiddenMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_forbidden;
      ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
      if (ivForbidden == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Three ImageView arguments sit next to each other here. Since they share a type, they must
      // follow the constructor's parameter order, or views land in the wrong fields without any
      // error.
      return new ViewHolderHistoryMediaBinding((RelativeLayout) rootView, cvMoreMask,
          frForbiddenMask, ivCover, ivForbidden, ivPlay, ivTag, tvTitle);
    }
    // Only a break reaches this point, so id always names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
