/*
 * Maps the play list panel layout onto typed fields. inflate builds the tree from
 * R.layout.fragment_audio_player_play_list and passes the root to bind. bind locates six required
 * children by id in a fixed order and hands them to the private constructor along with the
 * LinearLayout root. The first child that is not found stops bind with a NullPointerException
 * carrying its resource name.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.listen.R;

public final class FragmentAudioPlayerPlayListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind only needs a view with this id to exist; it can be any widget
   * class.
   */
  @NonNull
  public final View divider;

  /**
   * Also a plain View, so its presence by id is the only thing bind checks.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flTopContainer;

  @NonNull
  public final RecyclerView rvPlayList;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvTitle;

  private FragmentAudioPlayerPlayListBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flTopContainer,
      @NonNull RecyclerView rvPlayList, @NonNull TextView tvClose, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flTopContainer = flTopContainer;
    this.rvPlayList = rvPlayList;
    this.tvClose = tvClose;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioPlayerPlayListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the view is not attached, and the root's layout_ attributes are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioPlayerPlayListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. The parent only provides layout params, so the returned
    // root is the layout's own view, which bind expects.
    View root = inflater.inflate(R.layout.fragment_audio_player_play_list, parent, false);
    // The parent must be non-null whenever this flag is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioPlayerPlayListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step records its id before searching. If edge_to_edge_bottom_holder is absent, for
    // example, the block exits with id equal to R.id.edge_to_edge_bottom_holder, and
    // fl_top_container, rv_play_list, tv_close and tv_title are not searched.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.fl_top_container;
      FrameLayout flTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (flTopContainer == null) {
        break missingId;
      }

      id = R.id.rv_play_list;
      RecyclerView rvPlayList = ViewBindings.findChildViewById(rootView, id);
      if (rvPlayList == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all six children exist, and the cast fails with
      // ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentAudioPlayerPlayListBinding((LinearLayout) rootView, divider,
          edgeToEdgeBottomHolder, flTopContainer, rvPlayList, tvClose, tvTitle);
    }
    // getResourceName turns the int id into its package:id/name string, so the message reads like
    // "Missing required view with ID: <package>:id/tv_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
