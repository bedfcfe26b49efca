/*
 * Binds a FrameLayout-rooted layout and exposes the one nested FrameLayout inside it, so callers
 * can reach that container without their own lookup. Creation follows the same path as the other
 * holders: inflate builds the view and may add it to a parent, then bind resolves the child or
 * throws.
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

public final class ViewHolderForbiddenVideoMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout downloadVideoMore;

  private ViewHolderForbiddenVideoMoreBinding(@NonNull FrameLayout rootView,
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
  public static ViewHolderForbiddenVideoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params; the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderForbiddenVideoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_forbidden_video_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderForbiddenVideoMoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The block exits early only if download_video_more is absent, so reaching the return means
    // the child was found.
    missingId: {
      id = R.id.download_video_more;
      FrameLayout downloadVideoMore = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoMore == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose top element is another type throws
      // ClassCastException.
      return new ViewHolderForbiddenVideoMoreBinding((FrameLayout) rootView, downloadVideoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
