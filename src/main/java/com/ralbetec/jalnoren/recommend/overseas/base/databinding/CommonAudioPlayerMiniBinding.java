/*
 * Binds the common_audio_player_mini layout, which has a ConstraintLayout root and seven required
 * image views, one of them a RatioImageView. An instance is created through inflate, which
 * inflates without attaching and then delegates to bind, or through bind directly on an existing
 * root. bind looks up the seven views in order and returns only when all are present; otherwise it
 * throws, naming the first one missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class CommonAudioPlayerMiniBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RatioImageView, so the view declared with this id must be that class or a subclass,
   * or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RatioImageView ivAudioCover;

  @NonNull
  public final ImageView ivAudioCoverPause;

  @NonNull
  public final ImageView ivGreenNote;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final ImageView ivPurpleNote;

  private CommonAudioPlayerMiniBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatioImageView ivAudioCover, @NonNull ImageView ivAudioCoverPause,
      @NonNull ImageView ivGreenNote, @NonNull ImageView ivNext, @NonNull ImageView ivPlay,
      @NonNull ImageView ivPrev, @NonNull ImageView ivPurpleNote) {
    this.rootView = rootView;
    this.ivAudioCover = ivAudioCover;
    this.ivAudioCoverPause = ivAudioCoverPause;
    this.ivGreenNote = ivGreenNote;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivPrev = ivPrev;
    this.ivPurpleNote = ivPurpleNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonAudioPlayerMiniBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonAudioPlayerMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation makes root the layout's own root view; the optional addView then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.common_audio_player_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonAudioPlayerMiniBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found; for example, if only iv_play is missing, the four earlier lookups pass and the
    // message names iv_play.
    missingId: {
      id = R.id.iv_audio_cover;
      RatioImageView ivAudioCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioCover == null) {
        break missingId;
      }

      id = R.id.iv_audio_cover_pause;
      ImageView ivAudioCoverPause = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioCoverPause == null) {
        break missingId;
      }

      id = R.id.iv_green_note;
      ImageView ivGreenNote = ViewBindings.findChildViewById(rootView, id);
      if (ivGreenNote == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.iv_purple_note;
      ImageView ivPurpleNote = ViewBindings.findChildViewById(rootView, id);
      if (ivPurpleNote == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout fails here
      // with ClassCastException, and only after every lookup has succeeded.
      return new CommonAudioPlayerMiniBinding((ConstraintLayout) rootView, ivAudioCover,
          ivAudioCoverPause, ivGreenNote, ivNext, ivPlay, ivPrev, ivPurpleNote);
    }
    // Reached only by a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
