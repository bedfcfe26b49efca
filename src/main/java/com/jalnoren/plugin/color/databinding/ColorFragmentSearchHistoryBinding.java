/*
 * Binds the color_fragment_search_history layout to its constraint-layout root and five children:
 * a clean-history frame and icon, a JDFoldLayout, a title text and a no-search text. inflate
 * produces the view tree and passes it to bind, which resolves the five ids in order. A complete
 * set yields a binding whose final fields never change, and any gap throws with the missing id's
 * name.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.flow.JDFoldLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorFragmentSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  /**
   * The clean-history frame and icon are separate required views; dropping either id from the
   * layout makes bind throw.
   */
  @NonNull
  public final AutoFrameLayout flCleanHistory;

  @NonNull
  public final AppCompatImageView ivCleanHistory;

  @NonNull
  public final JDFoldLayout jdFoldLayout;

  @NonNull
  public final AutoTextView tvHistoryTitle;

  @NonNull
  public final AutoTextView tvNoneSearch;

  private ColorFragmentSearchHistoryBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoFrameLayout flCleanHistory, @NonNull AppCompatImageView ivCleanHistory,
      @NonNull JDFoldLayout jdFoldLayout, @NonNull AutoTextView tvHistoryTitle,
      @NonNull AutoTextView tvNoneSearch) {
    this.rootView = rootView;
    this.flCleanHistory = flCleanHistory;
    this.ivCleanHistory = ivCleanHistory;
    this.jdFoldLayout = jdFoldLayout;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvNoneSearch = tvNoneSearch;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind while still using
    // parent to build its layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.color_fragment_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentSearchHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // fl_clean_history is looked up first, so it is named in the error whenever it is missing,
      // whatever the state of later views.
      id = R.id.fl_clean_history;
      AutoFrameLayout flCleanHistory = ViewBindings.findChildViewById(rootView, id);
      if (flCleanHistory == null) {
        break missingId;
      }

      id = R.id.iv_clean_history;
      AppCompatImageView ivCleanHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivCleanHistory == null) {
        break missingId;
      }

      id = R.id.jdFoldLayout;
      // The layout must provide a JDFoldLayout or a subclass at jdFoldLayout, or the implicit cast
      // throws ClassCastException.
      JDFoldLayout jdFoldLayout = ViewBindings.findChildViewById(rootView, id);
      if (jdFoldLayout == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      AutoTextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_none_search;
      AutoTextView tvNoneSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvNoneSearch == null) {
        break missingId;
      }

      // Reached only after all five lookups return non-null; the root must be an
      // AutoConstraintLayout or the cast throws.
      return new ColorFragmentSearchHistoryBinding((AutoConstraintLayout) rootView, flCleanHistory,
          ivCleanHistory, jdFoldLayout, tvHistoryTitle, tvNoneSearch);
    }
    // For example, a layout without tv_none_search reaches here with id equal to
    // R.id.tv_none_search, and the message ends in id/tv_none_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
