/*
 * Maps the album audio list layout onto typed fields. inflate builds the tree from
 * R.layout.fragment_audio_album_audio_list, bind finds the five required children by id, and the
 * private constructor stores them together with the ConstraintLayout root. If any child is absent,
 * bind stops with a NullPointerException naming that child's id.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.listen.R;

public final class FragmentAudioAlbumAudioListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPlayAction;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing. Even so, it is a
   * required lookup, and bind fails without it just as it does for any other view.
   */
  @NonNull
  public final Guideline guideFunction;

  @NonNull
  public final RecyclerView rvAudioList;

  @NonNull
  public final TextView tvLastPlayRecord;

  @NonNull
  public final TextView tvPlayAction;

  private FragmentAudioAlbumAudioListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPlayAction, @NonNull Guideline guideFunction,
      @NonNull RecyclerView rvAudioList, @NonNull TextView tvLastPlayRecord,
      @NonNull TextView tvPlayAction) {
    this.rootView = rootView;
    this.flPlayAction = flPlayAction;
    this.guideFunction = guideFunction;
    this.rvAudioList = rvAudioList;
    this.tvLastPlayRecord = tvLastPlayRecord;
    this.tvPlayAction = tvPlayAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioAlbumAudioListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioAlbumAudioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded. The parent only supplies layout params, and addView
    // attaches the view afterwards, so root stays the layout's own top view.
    View root = inflater.inflate(R.layout.fragment_audio_album_audio_list, parent, false);
    // A true value with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioAlbumAudioListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Children are searched in field order, and the first null breaks out with id still naming
    // that child. For example, a layout missing only rv_audio_list fails on R.id.rv_audio_list,
    // and the two text views after it are never checked.
    missingId: {
      id = R.id.fl_play_action;
      FrameLayout flPlayAction = ViewBindings.findChildViewById(rootView, id);
      if (flPlayAction == null) {
        break missingId;
      }

      id = R.id.guide_function;
      Guideline guideFunction = ViewBindings.findChildViewById(rootView, id);
      if (guideFunction == null) {
        break missingId;
      }

      id = R.id.rv_audio_list;
      RecyclerView rvAudioList = ViewBindings.findChildViewById(rootView, id);
      if (rvAudioList == null) {
        break missingId;
      }

      id = R.id.tv_last_play_record;
      TextView tvLastPlayRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPlayRecord == null) {
        break missingId;
      }

      id = R.id.tv_play_action;
      TextView tvPlayAction = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayAction == null) {
        break missingId;
      }

      // This cast runs only after every child is found, and it throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentAudioAlbumAudioListBinding((ConstraintLayout) rootView, flPlayAction,
          guideFunction, rvAudioList, tvLastPlayRecord, tvPlayAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
