/*
 * Wraps the dialog_user_research layout, whose root FrameLayout holds a plain bottom holder view
 * and a LinearLayout container. Either inflate overload builds the tree and calls bind. bind
 * requires both children and throws a NullPointerException naming the first one missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogUserResearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for this ID and the lookup still
   * succeeds.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final LinearLayout llContainer;

  /**
   * Private; bind is the only path, and it supplies both children non-null.
   */
  private DialogUserResearchBinding(@NonNull FrameLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull LinearLayout llContainer) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserResearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserResearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; adding it to the parent is a separate step so bind gets
    // the layout root.
    View root = inflater.inflate(R.layout.dialog_user_research, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserResearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before ll_container, so if both are missing the message names
      // edge_to_edge_bottom_holder.
      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // Requires the inflated root to be a FrameLayout, as the cast throws ClassCastException
      // otherwise.
      return new DialogUserResearchBinding((FrameLayout) rootView, edgeToEdgeBottomHolder,
          llContainer);
    }
    // id holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
