/*
 * Binds the recommend-column audio album item. It has the same five views as the single-column
 * album binding (cover RatioImageView, play and tag icons, title and subtitle) but inflates its
 * own layout resource. inflate builds the view tree and passes it to bind. bind checks each child
 * in turn and either wraps them all with the RelativeLayout root or throws naming the first one
 * absent.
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

public final class ViewHolderAudioAlbumRecommendColumnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final TextView tvSubTitle;

  /**
   * Like the other fields, this is assigned once in the constructor and never reassigned, so it
   * points at the same TextView for the binding's whole life.
   */
  @NonNull
  public final TextView tvTitle;

  private ViewHolderAudioAlbumRecommendColumnBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivPlay, @NonNull ImageView ivTag,
      @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderAudioAlbumRecommendColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderAudioAlbumRecommendColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, since attachToRoot is false. This keeps the
    // returned view the RelativeLayout root, and the optional attach is done below with addView.
    View root = inflater.inflate(R.layout.view_holder_audio_album_recommend_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderAudioAlbumRecommendColumnBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves its id in id and jumps past the return. With iv_cover, iv_play
    // and iv_tag present but tv_sub_title missing, the exception names tv_sub_title even if
    // tv_title is also absent.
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

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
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

      // Casting rootView assumes the recommend-column layout's root is a RelativeLayout. Another
      // root type throws ClassCastException instead of the missing-view error.
      return new ViewHolderAudioAlbumRecommendColumnBinding((RelativeLayout) rootView, ivCover,
          ivPlay, ivTag, tvSubTitle, tvTitle);
    }
    // getResourceName needs the id to exist in rootView's resources, which holds here because id
    // is always one of the R.id constants set above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
