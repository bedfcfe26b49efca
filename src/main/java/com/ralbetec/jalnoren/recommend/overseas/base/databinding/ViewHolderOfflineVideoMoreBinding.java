/*
 * Wraps one inflated layout whose root and single required child are both FrameLayouts, exposing
 * the child as a field. Both inflate overloads end in bind, and bind can also be given an existing
 * root directly. A missing child ends in a NullPointerException naming its resource id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderOfflineVideoMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout downloadVideoMore;

  private ViewHolderOfflineVideoMoreBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout downloadVideoMore) {
    this.rootView = rootView;
    this.downloadVideoMore = downloadVideoMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderOfflineVideoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. The view is
    // then added by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_offline_video_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoMoreBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.download_video_more;
      FrameLayout downloadVideoMore = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoMore == null) {
        break missingId;
      }

      // The cast requires the passed root itself to be a FrameLayout, otherwise construction fails
      // with ClassCastException.
      return new ViewHolderOfflineVideoMoreBinding((FrameLayout) rootView, downloadVideoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
