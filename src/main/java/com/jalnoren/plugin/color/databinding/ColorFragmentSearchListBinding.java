/*
 * Gives typed access to the color_item_search_list layout, an AutoFrameLayout root holding one
 * RecyclerView. Callers either inflate the layout with one of the two inflate methods, which both
 * end in bind, or pass an already inflated view straight to bind. bind checks that the
 * RecyclerView is present and throws a NullPointerException naming rv_search if it is not, so a
 * returned binding never holds a null field.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorFragmentSearchListBinding implements ViewBinding {
  @NonNull
  private final AutoFrameLayout rootView;

  @NonNull
  public final RecyclerView rvSearch;

  private ColorFragmentSearchListBinding(@NonNull AutoFrameLayout rootView,
      @NonNull RecyclerView rvSearch) {
    this.rootView = rootView;
    this.rvSearch = rvSearch;
  }

  @Override
  @NonNull
  public AutoFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorFragmentSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorFragmentSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is left to the next step. A true attachToParent with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.color_fragment_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorFragmentSearchListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failed lookup reports its name.
    int id;
    missingId: {
      id = R.id.rv_search;
      RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvSearch == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not an AutoFrameLayout throws
      // ClassCastException here.
      return new ColorFragmentSearchListBinding((AutoFrameLayout) rootView, rvSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
