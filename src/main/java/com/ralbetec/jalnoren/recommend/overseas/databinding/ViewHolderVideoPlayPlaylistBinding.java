/*
 * Binds the playlist layout, a LinearLayout root wrapping one RecyclerView, so callers reach the
 * list without a view lookup. Both inflate overloads end in bind, which finds the single required
 * child or throws naming its id.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderVideoPlayPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView tvPlayList;

  private ViewHolderVideoPlayPlaylistBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView tvPlayList) {
    this.rootView = rootView;
    this.tvPlayList = tvPlayList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVideoPlayPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left unattached and gets no parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoPlayPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. Attaching is done separately, so the inflated root,
    // not the parent, reaches bind.
    View root = inflater.inflate(R.layout.view_holder_video_play_playlist, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVideoPlayPlaylistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view that is missing.
    int id;
    // With only one lookup, a break can only report tv_play_list.
    missingId: {
      id = R.id.tv_play_list;
      RecyclerView tvPlayList = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayList == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout's top view is not a LinearLayout.
      return new ViewHolderVideoPlayPlaylistBinding((LinearLayout) rootView, tvPlayList);
    }
    // The id is resolved to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
