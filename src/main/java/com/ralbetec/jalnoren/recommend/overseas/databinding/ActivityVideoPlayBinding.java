/*
 * Gives typed access to the views of the activity_video_play layout, so callers read fields
 * instead of repeating id lookups. Either inflate overload creates the view tree and passes its
 * root to bind. bind finds each required child by id, wraps the seven include containers in their
 * own binding classes, and hands everything to the private constructor. Every field is set once
 * there and never reassigned, so one instance stays tied to one inflated tree. If any required id
 * is absent under the root, bind throws rather than return a partial binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivityVideoPlayBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the incoming root to that class; getRoot returns
   * this exact object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding built from the debug_container view, not the view itself.
   * moreContainer, playerContainer, playlistContainer, tipContainer, titleContainer and
   * unlockContainer follow the same pattern, so their inner children are reached through those
   * objects.
   */
  @NonNull
  public final ViewHolderVideoPlayerDebugBinding debugContainer;

  @NonNull
  public final FrameLayout flAdBigBannerContainer;

  @NonNull
  public final ImageView ivAdBigBannerTail;

  @NonNull
  public final ImageView ivPlayBg;

  @NonNull
  public final LinearLayout llVideoBannerContainer;

  @NonNull
  public final ViewHolderVideoPlayMoreBinding moreContainer;

  @NonNull
  public final View playerBigBg;

  @NonNull
  public final ViewHolderVideoPlayPlayerBinding playerContainer;

  @NonNull
  public final ViewHolderVideoPlayPlaylistBinding playlistContainer;

  @NonNull
  public final ViewHolderVideoTipBinding tipContainer;

  @NonNull
  public final ViewHolderVideoPlayTitleBinding titleContainer;

  @NonNull
  public final ViewHolderVideoUnlockBinding unlockContainer;

  @NonNull
  public final View vPlaceEnd;

  /**
   * Private, so instances come only from bind, which has already checked that no argument is null.
   */
  private ActivityVideoPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewHolderVideoPlayerDebugBinding debugContainer,
      @NonNull FrameLayout flAdBigBannerContainer, @NonNull ImageView ivAdBigBannerTail,
      @NonNull ImageView ivPlayBg, @NonNull LinearLayout llVideoBannerContainer,
      @NonNull ViewHolderVideoPlayMoreBinding moreContainer, @NonNull View playerBigBg,
      @NonNull ViewHolderVideoPlayPlayerBinding playerContainer,
      @NonNull ViewHolderVideoPlayPlaylistBinding playlistContainer,
      @NonNull ViewHolderVideoTipBinding tipContainer,
      @NonNull ViewHolderVideoPlayTitleBinding titleContainer,
      @NonNull ViewHolderVideoUnlockBinding unlockContainer, @NonNull View vPlaceEnd) {
    this.rootView = rootView;
    this.debugContainer = debugContainer;
    this.flAdBigBannerContainer = flAdBigBannerContainer;
    this.ivAdBigBannerTail = ivAdBigBannerTail;
    this.ivPlayBg = ivPlayBg;
    this.llVideoBannerContainer = llVideoBannerContainer;
    this.moreContainer = moreContainer;
    this.playerBigBg = playerBigBg;
    this.playerContainer = playerContainer;
    this.playlistContainer = playlistContainer;
    this.tipContainer = tipContainer;
    this.titleContainer = titleContainer;
    this.unlockContainer = unlockContainer;
    this.vPlaceEnd = vPlaceEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is not attached;
    // the caller must place it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root that suit it,
    // while false stops the inflater attaching; attaching happens in the next step instead.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the id checks and the failure path live only in bind.
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // The labelled block lets any failed lookup jump past the return straight to the throw below.
    // Code after the block therefore runs only when a view is missing, and id then holds the id
    // that was not found.
    missingId: {
      id = R.id.debug_container;
      View debugContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugContainer == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container is found, before any later lookup
      // runs.
      ViewHolderVideoPlayerDebugBinding binding_debugContainer = ViewHolderVideoPlayerDebugBinding.bind(debugContainer);

      id = R.id.fl_ad_big_banner_container;
      FrameLayout flAdBigBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdBigBannerContainer == null) {
        break missingId;
      }

      id = R.id.iv_ad_big_banner_tail;
      ImageView ivAdBigBannerTail = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBigBannerTail == null) {
        break missingId;
      }

      id = R.id.iv_play_bg;
      ImageView ivPlayBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBg == null) {
        break missingId;
      }

      id = R.id.ll_video_banner_container;
      LinearLayout llVideoBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (llVideoBannerContainer == null) {
        break missingId;
      }

      id = R.id.more_container;
      View moreContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreContainer == null) {
        break missingId;
      }
      ViewHolderVideoPlayMoreBinding binding_moreContainer = ViewHolderVideoPlayMoreBinding.bind(moreContainer);

      id = R.id.player_big_bg;
      View playerBigBg = ViewBindings.findChildViewById(rootView, id);
      if (playerBigBg == null) {
        break missingId;
      }

      id = R.id.player_container;
      View playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }
      ViewHolderVideoPlayPlayerBinding binding_playerContainer = ViewHolderVideoPlayPlayerBinding.bind(playerContainer);

      id = R.id.playlist_container;
      View playlistContainer = ViewBindings.findChildViewById(rootView, id);
      if (playlistContainer == null) {
        break missingId;
      }
      ViewHolderVideoPlayPlaylistBinding binding_playlistContainer = ViewHolderVideoPlayPlaylistBinding.bind(playlistContainer);

      id = R.id.tip_container;
      View tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }
      ViewHolderVideoTipBinding binding_tipContainer = ViewHolderVideoTipBinding.bind(tipContainer);

      id = R.id.title_container;
      View titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }
      ViewHolderVideoPlayTitleBinding binding_titleContainer = ViewHolderVideoPlayTitleBinding.bind(titleContainer);

      id = R.id.unlock_container;
      View unlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (unlockContainer == null) {
        break missingId;
      }
      ViewHolderVideoUnlockBinding binding_unlockContainer = ViewHolderVideoUnlockBinding.bind(unlockContainer);

      id = R.id.v_place_end;
      View vPlaceEnd = ViewBindings.findChildViewById(rootView, id);
      if (vPlaceEnd == null) {
        break missingId;
      }

      // All lookups have passed by this point; the cast still requires the layout's root to be a
      // ConstraintLayout, or a ClassCastException is thrown here.
      return new ActivityVideoPlayBinding((ConstraintLayout) rootView, binding_debugContainer,
          flAdBigBannerContainer, ivAdBigBannerTail, ivPlayBg, llVideoBannerContainer,
          binding_moreContainer, playerBigBg, binding_playerContainer, binding_playlistContainer,
          binding_tipContainer, binding_titleContainer, binding_unlockContainer, vPlaceEnd);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry. For
    // example, if player_container is absent, the message ends in id/player_container. Because
    // lookups run in a fixed order, only the first missing id is reported even when several are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
