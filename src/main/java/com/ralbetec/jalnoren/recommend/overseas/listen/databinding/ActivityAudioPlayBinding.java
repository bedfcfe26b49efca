/*
 * Binds the audio player layout to fifteen typed view fields plus a StateLayout root. The two
 * inflate overloads inflate the layout and delegate to bind; bind can also be called on a root
 * inflated elsewhere. bind resolves each view by id in a fixed order and either builds the binding
 * or throws on the first id it cannot find. The fields are final and filled once, so a binding
 * stays tied to the view tree it was created from.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.text.MarqueTextView;
import com.ralbetec.jalnoren.recommend.overseas.listen.R;
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.widget.AudioPlaySeekBar;

public final class ActivityAudioPlayBinding implements ViewBinding {
  /**
   * Returned by getRoot. The StateLayout type follows from the cast in bind, so a layout whose
   * root has another type cannot produce an instance.
   */
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final ImageView audioControlPrev;

  @NonNull
  public final AudioPlaySeekBar audioControlProgressbar;

  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flPlayListContainer;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivControlNext;

  @NonNull
  public final ImageView ivControlPlay;

  @NonNull
  public final ImageView ivControlPlayList;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivLoopMode;

  @NonNull
  public final ImageView ivPageBg;

  @NonNull
  public final ImageView ivPageBgColor;

  @NonNull
  public final TextView tvAlbumName;

  @NonNull
  public final MarqueTextView tvAudioName;

  /**
   * Called only from bind, after every lookup has produced a non-null view. It only stores the
   * references; it neither copies the views nor adds listeners.
   */
  private ActivityAudioPlayBinding(@NonNull StateLayout rootView,
      @NonNull ImageView audioControlPrev, @NonNull AudioPlaySeekBar audioControlProgressbar,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flPlayListContainer,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivBack, @NonNull ImageView ivControlNext,
      @NonNull ImageView ivControlPlay, @NonNull ImageView ivControlPlayList,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivLoopMode, @NonNull ImageView ivPageBg,
      @NonNull ImageView ivPageBgColor, @NonNull TextView tvAlbumName,
      @NonNull MarqueTextView tvAudioName) {
    this.rootView = rootView;
    this.audioControlPrev = audioControlPrev;
    this.audioControlProgressbar = audioControlProgressbar;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flPlayListContainer = flPlayListContainer;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.ivControlNext = ivControlNext;
    this.ivControlPlay = ivControlPlay;
    this.ivControlPlayList = ivControlPlayList;
    this.ivCover = ivCover;
    this.ivLoopMode = ivLoopMode;
    this.ivPageBg = ivPageBg;
    this.ivPageBgColor = ivPageBgColor;
    this.tvAlbumName = tvAlbumName;
    this.tvAudioName = tvAudioName;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAudioPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach, which is useful when the caller will
    // set the root as content itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so the inflater returns this layout's own root rather than
    // parent, and bind sees the views it expects. Attaching, when requested, is then done by the
    // explicit addView.
    View root = inflater.inflate(R.layout.activity_audio_play, parent, false);
    // A true attachToParent with a null parent reaches addView on null, so callers that attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAudioPlayBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // Each null check breaks out here, leaving id at the failing entry for the message below. For
    // example, if fl_toolbar and iv_loop_mode are both missing, only fl_toolbar is reported,
    // because its check runs first, and the later lookups are never made.
    missingId: {
      id = R.id.audio_control_prev;
      // The generic lookup infers ImageView from the variable. It returns null when no descendant
      // of the root carries the id; the root itself is not checked.
      ImageView audioControlPrev = ViewBindings.findChildViewById(rootView, id);
      if (audioControlPrev == null) {
        break missingId;
      }

      id = R.id.audio_control_progressbar;
      AudioPlaySeekBar audioControlProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (audioControlProgressbar == null) {
        break missingId;
      }

      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.fl_play_list_container;
      FrameLayout flPlayListContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlayListContainer == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      // iv_back, iv_cover and edge_to_edge_bottom_holder are also looked up in the album detail
      // binding. Because each lookup is scoped to this root, matching ids in another inflated
      // layout do not interfere.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_control_next;
      ImageView ivControlNext = ViewBindings.findChildViewById(rootView, id);
      if (ivControlNext == null) {
        break missingId;
      }

      id = R.id.iv_control_play;
      ImageView ivControlPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivControlPlay == null) {
        break missingId;
      }

      id = R.id.iv_control_play_list;
      ImageView ivControlPlayList = ViewBindings.findChildViewById(rootView, id);
      if (ivControlPlayList == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_loop_mode;
      ImageView ivLoopMode = ViewBindings.findChildViewById(rootView, id);
      if (ivLoopMode == null) {
        break missingId;
      }

      id = R.id.iv_page_bg;
      ImageView ivPageBg = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBg == null) {
        break missingId;
      }

      id = R.id.iv_page_bg_color;
      ImageView ivPageBgColor = ViewBindings.findChildViewById(rootView, id);
      if (ivPageBgColor == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      id = R.id.tv_audio_name;
      MarqueTextView tvAudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioName == null) {
        break missingId;
      }

      // Every local here has passed its null check. A root that is not a StateLayout fails at this
      // cast with ClassCastException, after all the lookups have already run.
      return new ActivityAudioPlayBinding((StateLayout) rootView, audioControlPrev,
          audioControlProgressbar, edgeToEdgeBottomHolder, flPlayListContainer, flToolbar, ivBack,
          ivControlNext, ivControlPlay, ivControlPlayList, ivCover, ivLoopMode, ivPageBg,
          ivPageBgColor, tvAlbumName, tvAudioName);
    }
    // getResourceName yields the full name of the form package:id/entry for the id left by the
    // break, which makes the error message name the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind keeps a plain signature, and a layout that lacks a required view fails at
    // once at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
