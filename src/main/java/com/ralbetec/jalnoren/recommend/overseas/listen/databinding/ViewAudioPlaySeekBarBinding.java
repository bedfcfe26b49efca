/*
 * Maps the seek bar layout onto typed fields. inflate builds the tree from
 * R.layout.view_audio_play_seek_bar and passes the root to bind. bind finds the SeekBar and three
 * TextViews by id in a fixed order and builds the holder through the private constructor with the
 * FrameLayout root. Any missing child stops bind with a NullPointerException naming that child's
 * id.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.listen.R;

public final class ViewAudioPlaySeekBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar audioPlaySeekBar;

  @NonNull
  public final TextView audioPlaySeekBarTv;

  @NonNull
  public final TextView tvAudioCurrentProcess;

  @NonNull
  public final TextView tvAudioDuraction;

  private ViewAudioPlaySeekBarBinding(@NonNull FrameLayout rootView,
      @NonNull SeekBar audioPlaySeekBar, @NonNull TextView audioPlaySeekBarTv,
      @NonNull TextView tvAudioCurrentProcess, @NonNull TextView tvAudioDuraction) {
    this.rootView = rootView;
    this.audioPlaySeekBar = audioPlaySeekBar;
    this.audioPlaySeekBarTv = audioPlaySeekBarTv;
    this.tvAudioCurrentProcess = tvAudioCurrentProcess;
    this.tvAudioDuraction = tvAudioDuraction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioPlaySeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioPlaySeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false. The parent only provides layout params, and attaching
    // is done by addView below, so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.view_audio_play_seek_bar, parent, false);
    // When this is true the parent must not be null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioPlaySeekBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Searches stop at the first absent view. If audio_play_seek_bar_tv is missing, for example,
    // id holds R.id.audio_play_seek_bar_tv, and the two remaining text views are not searched.
    missingId: {
      id = R.id.audio_play_seek_bar;
      SeekBar audioPlaySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (audioPlaySeekBar == null) {
        break missingId;
      }

      id = R.id.audio_play_seek_bar_tv;
      TextView audioPlaySeekBarTv = ViewBindings.findChildViewById(rootView, id);
      if (audioPlaySeekBarTv == null) {
        break missingId;
      }

      id = R.id.tv_audio_current_process;
      TextView tvAudioCurrentProcess = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioCurrentProcess == null) {
        break missingId;
      }

      id = R.id.tv_audio_duraction;
      TextView tvAudioDuraction = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuraction == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a FrameLayout; it runs
      // only after all four children were found.
      return new ViewAudioPlaySeekBarBinding((FrameLayout) rootView, audioPlaySeekBar,
          audioPlaySeekBarTv, tvAudioCurrentProcess, tvAudioDuraction);
    }
    // getResourceName turns the int id into its package:id/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
