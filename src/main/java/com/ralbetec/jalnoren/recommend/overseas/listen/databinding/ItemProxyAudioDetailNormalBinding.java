/*
 * Maps one audio detail list item layout onto typed fields. inflate builds the tree from
 * R.layout.item_proxy_audio_detail_normal and passes the root to bind. bind finds five required
 * children by id and gives them to the private constructor with the RelativeLayout root. The cover
 * image is a RatioImageView from the shared base widget package; the other children are standard
 * widgets.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.listen.R;

public final class ItemProxyAudioDetailNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The lookup result is assigned without an explicit cast, so if the view with iv_cover is of
   * another class, bind fails with ClassCastException instead of a missing-view error.
   */
  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivPlayState;

  @NonNull
  public final LinearLayout llOtherContainer;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTitle;

  private ItemProxyAudioDetailNormalBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivPlayState,
      @NonNull LinearLayout llOtherContainer, @NonNull TextView tvDuration,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivPlayState = ivPlayState;
    this.llOtherContainer = llOtherContainer;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProxyAudioDetailNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the item root keeps none of its layout_ attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProxyAudioDetailNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false. The parent only supplies layout params, and
    // attaching happens through addView, so bind receives the item's own root.
    View root = inflater.inflate(R.layout.item_proxy_audio_detail_normal, parent, false);
    // A true flag requires a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProxyAudioDetailNormalBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Views are checked in field order, and the first absent one is reported. If iv_cover exists
    // but iv_play_state does not, for example, id is left at R.id.iv_play_state and the remaining
    // three are skipped.
    missingId: {
      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_play_state;
      ImageView ivPlayState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayState == null) {
        break missingId;
      }

      id = R.id.ll_other_container;
      LinearLayout llOtherContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOtherContainer == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's root is not a RelativeLayout; it is
      // reached only when all five children were found.
      return new ItemProxyAudioDetailNormalBinding((RelativeLayout) rootView, ivCover, ivPlayState,
          llOtherContainer, tvDuration, tvTitle);
    }
    // getResourceName gives the id's package:id/name string, so the error names the layout id
    // rather than its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
