/*
 * Binds the inflated player-card layout to typed references for its containers, icons, seek bar
 * and text views, so callers skip repeated view lookups. Both inflate overloads route into bind.
 * bind looks up each required child by id in a fixed order and either builds an instance or
 * throws, naming the first id it could not find. The instance holds only final references set once
 * in the private constructor, so it keeps no other state and every field is non-null after
 * construction.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderVideoPlayPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated layout. The cast in bind requires the layout's top view to be a CardView,
   * and getRoot hands this view out for adding to a hierarchy.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flBufferingContainer;

  @NonNull
  public final FrameLayout flErrorContainer;

  @NonNull
  public final FrameLayout flLoadingContainer;

  @NonNull
  public final FrameLayout flPlayerContainer;

  @NonNull
  public final ImageView ivBuffering;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final ImageView ivLoopMode;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final LinearLayout llErrorVipIntercept;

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

  @NonNull
  public final TextView tvVipIntercept;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every argument
   * came from a successful, non-null lookup under the same root.
   */
  private ViewHolderVideoPlayPlayerBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flBufferingContainer, @NonNull FrameLayout flErrorContainer,
      @NonNull FrameLayout flLoadingContainer, @NonNull FrameLayout flPlayerContainer,
      @NonNull ImageView ivBuffering, @NonNull ImageView ivErrorIcon, @NonNull ImageView ivLoopMode,
      @NonNull ImageView ivPlay, @NonNull ImageView ivRetry, @NonNull LinearLayout llErrorVipIntercept,
      @NonNull FrameLayout playerContainer, @NonNull RelativeLayout rlControlContainer,
      @NonNull SeekBar sbProgress, @NonNull TextView tvDuration, @NonNull TextView tvErrorMsg,
      @NonNull TextView tvProgress, @NonNull TextView tvSplit, @NonNull TextView tvVipIntercept) {
    this.rootView = rootView;
    this.flBufferingContainer = flBufferingContainer;
    this.flErrorContainer = flErrorContainer;
    this.flLoadingContainer = flLoadingContainer;
    this.flPlayerContainer = flPlayerContainer;
    this.ivBuffering = ivBuffering;
    this.ivErrorIcon = ivErrorIcon;
    this.ivLoopMode = ivLoopMode;
    this.ivPlay = ivPlay;
    this.ivRetry = ivRetry;
    this.llErrorVipIntercept = llErrorVipIntercept;
    this.playerContainer = playerContainer;
    this.rlControlContainer = rlControlContainer;
    this.sbProgress = sbProgress;
    this.tvDuration = tvDuration;
    this.tvErrorMsg = tvErrorMsg;
    this.tvProgress = tvProgress;
    this.tvSplit = tvSplit;
    this.tvVipIntercept = tvVipIntercept;
  }

  /**
   * Returns the root with its concrete CardView type, narrower than the View the ViewBinding
   * interface declares.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-specific layout params, and callers must
   * attach the view themselves.
   */
  @NonNull
  public static ViewHolderVideoPlayPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoPlayPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // the parent's type. It still returns the inflated root itself rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.view_holder_video_play_player, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // A layout missing any required id fails here instead of leaving a half-bound instance.
    return bind(root);
  }

  /**
   * Also works for views inflated elsewhere, as long as rootView is a CardView holding every
   * required id; lookup order decides which id the exception names.
   */
  @NonNull
  public static ViewHolderVideoPlayPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before its lookup, so after a break the variable id still holds that
    // step's id. Reaching the return means all eighteen lookups succeeded.
    missingId: {
      id = R.id.fl_buffering_container;
      FrameLayout flBufferingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBufferingContainer == null) {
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

      id = R.id.iv_loop_mode;
      ImageView ivLoopMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLoopMode == null) {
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

      id = R.id.ll_error_vip_intercept;
      LinearLayout llErrorVipIntercept = ViewBindings.findChildViewById(rootView, id);
      if (llErrorVipIntercept == null) {
        break missingId;
      }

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

      id = R.id.tv_vip_intercept;
      TextView tvVipIntercept = ViewBindings.findChildViewById(rootView, id);
      if (tvVipIntercept == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a CardView, before any
      // field is stored.
      return new ViewHolderVideoPlayPlayerBinding((CardView) rootView, flBufferingContainer,
          flErrorContainer, flLoadingContainer, flPlayerContainer, ivBuffering, ivErrorIcon,
          ivLoopMode, ivPlay, ivRetry, llErrorVipIntercept, playerContainer, rlControlContainer,
          sbProgress, tvDuration, tvErrorMsg, tvProgress, tvSplit, tvVipIntercept);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if
    // fl_buffering_container is found but fl_error_container is absent, id holds
    // R.id.fl_error_container and the message ends with its id/fl_error_container name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a missing view surfaces where binding happens rather than
    // at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
