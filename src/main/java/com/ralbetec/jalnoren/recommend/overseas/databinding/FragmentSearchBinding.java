/*
 * Binds the fragment_search layout, rooted in a StateLayout, to two FrameLayouts, an ImageView and
 * the binding of an included toolbar view. Either inflate method builds the tree and hands its
 * root to bind. bind finds each child by id, wraps the toolbar view with
 * ViewSearchTitleToolbarBinding.bind, and throws a NullPointerException naming the first missing
 * id.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout.StateLayout;
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.ViewSearchTitleToolbarBinding;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final StateLayout rootView;

  @NonNull
  public final FrameLayout flMeaningContainer;

  @NonNull
  public final FrameLayout flSearchContainer;

  @NonNull
  public final ImageView ivBg;

  /**
   * Binding type from the search databinding package, wrapping the view found under
   * search_toolbar.
   */
  @NonNull
  public final ViewSearchTitleToolbarBinding searchToolbar;

  private FragmentSearchBinding(@NonNull StateLayout rootView,
      @NonNull FrameLayout flMeaningContainer, @NonNull FrameLayout flSearchContainer,
      @NonNull ImageView ivBg, @NonNull ViewSearchTitleToolbarBinding searchToolbar) {
    this.rootView = rootView;
    this.flMeaningContainer = flMeaningContainer;
    this.flSearchContainer = flSearchContainer;
    this.ivBg = ivBg;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public StateLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so bind receives the layout root, and adds it to parent only on
   * request, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run fl_meaning_container, fl_search_container, iv_bg, search_toolbar; e.g. if iv_bg is
   * absent, the two FrameLayouts are found and the break leaves id at R.id.iv_bg.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fl_meaning_container;
      FrameLayout flMeaningContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMeaningContainer == null) {
        break missingId;
      }

      id = R.id.fl_search_container;
      FrameLayout flSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSearchContainer == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      View searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }
      // The nested bind runs last, after all plain lookups; anything it throws propagates
      // unchanged.
      ViewSearchTitleToolbarBinding binding_searchToolbar = ViewSearchTitleToolbarBinding.bind(searchToolbar);

      // The root must be a StateLayout, or this cast throws ClassCastException.
      return new FragmentSearchBinding((StateLayout) rootView, flMeaningContainer,
          flSearchContainer, ivBg, binding_searchToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
