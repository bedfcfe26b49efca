/*
 * Binds a RelativeLayout-rooted item layout with a cover, play and selection icons, and title,
 * subtitle and watch-time texts, each as a public final field. Compared with the album holder it
 * carries one more text view, tvSubTitle, so its bind runs six lookups. Every instance comes out
 * of bind, whether the view was inflated here or supplied by the caller. Bind either finds all six
 * children or throws.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderForbiddenVideoSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWatchTime;

  private ViewHolderForbiddenVideoSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivPlay,
      @NonNull ImageView ivSelectState, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvWatchTime) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.ivSelectState = ivSelectState;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
    this.tvWatchTime = tvWatchTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderForbiddenVideoSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderForbiddenVideoSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to the explicit addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_forbidden_video_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderForbiddenVideoSingleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so on a break it holds the first missing one. With
    // tv_sub_title and tv_title both missing, the message names tv_sub_title because it is checked
    // first.
    missingId: {
      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_watch_time;
      TextView tvWatchTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchTime == null) {
        break missingId;
      }

      // Argument order must match the private constructor, with subtitle before title. Because the
      // three TextViews share a type, swapping two of them would still compile but bind the wrong
      // views.
      return new ViewHolderForbiddenVideoSingleBinding((RelativeLayout) rootView, ivCover, ivPlay,
          ivSelectState, tvSubTitle, tvTitle, tvWatchTime);
    }
    // The message carries the resource name of the failing id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
