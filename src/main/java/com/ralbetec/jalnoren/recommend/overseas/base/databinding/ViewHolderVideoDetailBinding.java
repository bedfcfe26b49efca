/*
 * Binds the view_holder_video_detail layout, whose root is a CardView, to typed references: a
 * FrameLayout mask, a RatioImageView cover, two ImageViews and a TextView title. inflate produces
 * the tree and hands it to bind, and bind can also wrap a tree that was inflated elsewhere. bind
 * looks up the five children in a fixed order and constructs the binding only when all five are
 * present; otherwise it throws and names the first missing id. The references are final, so a
 * binding keeps pointing at the tree it was created from.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderVideoDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvTitle;

  private ViewHolderVideoDetailBinding(@NonNull CardView rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivTag, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivTag = ivTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false here while still passing parent gives the root correct layout
    // params. The view is added below only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_holder_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVideoDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before every lookup, so after a break it identifies the failing view. The
    // first check is fr_forbidden_mask, so a tree missing both the mask and tv_title reports the
    // mask.
    missingId: {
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

      // The root cast fails with ClassCastException if the supplied view is not a CardView, even
      // when every child was found.
      return new ViewHolderVideoDetailBinding((CardView) rootView, frForbiddenMask, ivCover,
          ivForbidden, ivTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
