/*
 * Binds the search result video header layout, a LinearLayout root, to its single text view
 * videoNumTv. bind is the only path to an instance, and both inflate methods go through it, so a
 * built object always holds a found videoNumTv.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderSearchResultVideoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoNumTv;

  private ViewHolderSearchResultVideoHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView videoNumTv) {
    this.rootView = rootView;
    this.videoNumTv = videoNumTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSearchResultVideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSearchResultVideoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params. Attaching is done here on request, and it
    // throws if parent is null.
    View root = inflater.inflate(R.layout.view_holder_search_result_video_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSearchResultVideoHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.video_num_tv;
      TextView videoNumTv = ViewBindings.findChildViewById(rootView, id);
      if (videoNumTv == null) {
        break missingId;
      }

      return new ViewHolderSearchResultVideoHeaderBinding((LinearLayout) rootView, videoNumTv);
    }
    // There is only one lookup, so reaching this line always means video_num_tv was not found
    // among rootView's descendants. That includes the case where rootView is not a ViewGroup at
    // all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
