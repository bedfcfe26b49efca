/*
 * Gives typed access to the views of the activity_video_play_preview layout, a player screen with
 * loading, buffering and error areas, playback controls and a toolbar. inflate creates the view
 * tree and passes its root to bind, which finds every required child by id in a fixed order and
 * gives them all to the private constructor. Unlike the play screen binding, every field here is a
 * plain view with no nested binding objects. The fields are final and set only in the constructor,
 * so the binding always reflects the tree it was built from. A missing id makes bind throw and no
 * instance is created.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivityVideoPlayPreviewBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the incoming root to that class; getRoot returns
   * this object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBufferingContainer;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flErrorContainer;

  @NonNull
  public final FrameLayout flLoadingContainer;

  /**
   * Refers to the fl_player_container id, which is a different view from playerContainer below
   * even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout flPlayerContainer;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBuffering;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final ImageView ivImageTransition;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRetry;

  /**
   * Refers to the player_container id. Here it is a plain FrameLayout, while the play screen
   * binding wraps a view with the same id in a nested binding; each lookup only searches its own
   * root's tree.
   */
  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final RelativeLayout rlControlContainer;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvErrorMsg;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvSplit;

  /**
   * Private, so the only way to obtain an instance is through bind, after every lookup has
   * succeeded.
   */
  private ActivityVideoPlayPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBufferingContainer, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flErrorContainer, @NonNull FrameLayout flLoadingContainer,
      @NonNull FrameLayout flPlayerContainer, @NonNull FrameLayout flToolbar,
      @NonNull ImageView ivBack, @NonNull ImageView ivBuffering, @NonNull ImageView ivErrorIcon,
      @NonNull ImageView ivImageTransition, @NonNull ImageView ivPlay, @NonNull ImageView ivRetry,
      @NonNull FrameLayout playerContainer, @NonNull RelativeLayout rlControlContainer,
      @NonNull SeekBar sbProgress, @NonNull TextView tvDuration, @NonNull TextView tvErrorMsg,
      @NonNull TextView tvProgress, @NonNull TextView tvSplit) {
    this.rootView = rootView;
    this.flBufferingContainer = flBufferingContainer;
    this.flContainer = flContainer;
    this.flErrorContainer = flErrorContainer;
    this.flLoadingContainer = flLoadingContainer;
    this.flPlayerContainer = flPlayerContainer;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivBuffering = ivBuffering;
    this.ivErrorIcon = ivErrorIcon;
    this.ivImageTransition = ivImageTransition;
    this.ivPlay = ivPlay;
    this.ivRetry = ivRetry;
    this.playerContainer = playerContainer;
    this.rlControlContainer = rlControlContainer;
    this.sbProgress = sbProgress;
    this.tvDuration = tvDuration;
    this.tvErrorMsg = tvErrorMsg;
    this.tvProgress = tvProgress;
    this.tvSplit = tvSplit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given container layout params; the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while the parent still lets it create matching
    // layout params; the attach step below adds the root manually.
    View root = inflater.inflate(R.layout.activity_video_play_preview, parent, false);
    // When attachToParent is true, a null parent leads to a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // A failed lookup breaks out of this block, skipping the return, so the statements after it
    // run only when a required view is missing.
    missingId: {
      id = R.id.fl_buffering_container;
      FrameLayout flBufferingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBufferingContainer == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_error_container;
      FrameLayout flErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (flErrorContainer == null) {
        break missingId;
      }

      id = R.id.fl_loading_container;
      FrameLayout flLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLoadingContainer == null) {
        break missingId;
      }

      id = R.id.fl_player_container;
      FrameLayout flPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayerContainer == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_buffering;
      ImageView ivBuffering = ViewBindings.findChildViewById(rootView, id);
      if (ivBuffering == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_transition;
      ImageView ivImageTransition = ViewBindings.findChildViewById(rootView, id);
      if (ivImageTransition == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_retry;
      ImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      // Being the last FrameLayout looked up, a missing player_container is reported only if every
      // earlier id was found.
      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.rl_control_container;
      RelativeLayout rlControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlControlContainer == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      // findChildViewById is generic, so its result is cast to the variable's type on assignment;
      // if the view with this id is not a SeekBar, a ClassCastException is thrown here instead of
      // the missing-view error.
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_split;
      TextView tvSplit = ViewBindings.findChildViewById(rootView, id);
      if (tvSplit == null) {
        break missingId;
      }

      // Returns only after all the lookups have found their views; the cast then requires the
      // layout root to be a ConstraintLayout.
      return new ActivityVideoPlayPreviewBinding((ConstraintLayout) rootView,
          flBufferingContainer, flContainer, flErrorContainer, flLoadingContainer, flPlayerContainer,
          flToolbar, ivBack, ivBuffering, ivErrorIcon, ivImageTransition, ivPlay, ivRetry,
          playerContainer, rlControlContainer, sbProgress, tvDuration, tvErrorMsg, tvProgress,
          tvSplit);
    }
    // The int id is turned into a name of the form package:id/entry. For example, a layout without
    // tv_split yields a message ending in id/tv_split, and only the first missing id in lookup
    // order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
