/*
 * Binds the list load-more footer layout, whose root frame layout is itself the loading container,
 * to typed references. inflate creates the view and calls bind; bind accepts a ready view and
 * needs only the progress bar child to be present.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorLayoutListLoadMoreBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind casts the root rather than looking it up.
   */
  @NonNull
  public final AutoFrameLayout loadMoreLoadingView;

  @NonNull
  public final ProgressBar loadingProgress;

  private ColorLayoutListLoadMoreBinding(@NonNull AutoFrameLayout rootView,
      @NonNull AutoFrameLayout loadMoreLoadingView, @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.loadMoreLoadingView = loadMoreLoadingView;
    this.loadingProgress = loadingProgress;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorLayoutListLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorLayoutListLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so that bind gets the inflated root. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.color_layout_list_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind views
   * @param rootView The root of the current layout
   * @return Binding instance
   */
  @NonNull
  public static ColorLayoutListLoadMoreBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of the wrong class fails with ClassCastException
    // even when the progress bar exists.
    AutoFrameLayout loadMoreLoadingView = (AutoFrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      return new ColorLayoutListLoadMoreBinding((AutoFrameLayout) rootView, loadMoreLoadingView,
          loadingProgress);
    }
    // The progress bar is the only child that can be missing, so the message always names
    // loading_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }
}
