/*
 * Binds the search result video more layout, a FrameLayout root, to one nested FrameLayout,
 * downloadVideoMore. The inflate methods build the tree and hand it to bind, which checks for that
 * child and then builds the object.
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

public final class ViewHolderSearchResultVideoMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout downloadVideoMore;

  private ViewHolderSearchResultVideoMoreBinding(@NonNull FrameLayout rootView,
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
  public static ViewHolderSearchResultVideoMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSearchResultVideoMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater does not attach, though parent still shapes the root's layout
    // params. The addView below attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_search_result_video_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSearchResultVideoMoreBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id and reports it below.
    int id;
    missingId: {
      id = R.id.download_video_more;
      // findChildViewById searches the root's descendants, not the root itself. The id must
      // therefore sit on a child frame, even though the root is also a FrameLayout.
      FrameLayout downloadVideoMore = ViewBindings.findChildViewById(rootView, id);
      if (downloadVideoMore == null) {
        break missingId;
      }

      return new ViewHolderSearchResultVideoMoreBinding((FrameLayout) rootView, downloadVideoMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
