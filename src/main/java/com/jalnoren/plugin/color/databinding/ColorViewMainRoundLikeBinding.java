/*
 * Holds references to the like badge's background image, like icon and count text. inflate adds
 * the layout's content into the given parent and binds beneath it, so the parent serves as the
 * root. bind alone works on any view that already contains the three children, and stops at the
 * first missing one with a NullPointerException.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.utils.imageloader.glide.KidsImageView;
import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorViewMainRoundLikeBinding implements ViewBinding {
  /**
   * Same object as the parent passed to inflate when created that way.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final KidsImageView ivLike;

  @NonNull
  public final AutoTextView tvLikeCount;

  private ColorViewMainRoundLikeBinding(@NonNull View rootView, @NonNull AppCompatImageView ivBg,
      @NonNull KidsImageView ivLike, @NonNull AutoTextView tvLikeCount) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivLike = ivLike;
    this.tvLikeCount = tvLikeCount;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewMainRoundLikeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      // A null parent is rejected up front, since the content is attached to it and then searched
      // under it.
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.color_view_main_round_like, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewMainRoundLikeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_like;
      KidsImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      AutoTextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      return new ColorViewMainRoundLikeBinding(rootView, ivBg, ivLike, tvLikeCount);
    }
    // With iv_bg and iv_like found but tv_like_count missing, id equals R.id.tv_like_count here
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
