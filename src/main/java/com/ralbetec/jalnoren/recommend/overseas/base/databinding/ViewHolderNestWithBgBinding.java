/*
 * Connects the layout R.layout.view_holder_nest_with_bg to a binding that holds its LinearLayout
 * root and the RecyclerView rvNest. Both inflate overloads end in bind, which finds rvNest by id
 * and throws if it is absent. Callers therefore receive either a complete binding or an exception.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderNestWithBgBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to LinearLayout. A differently typed layout root fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvNest;

  private ViewHolderNestWithBgBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvNest) {
    this.rootView = rootView;
    this.rvNest = rvNest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderNestWithBgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have nothing to resolve against and are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderNestWithBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Adding the root to the parent is left to
    // the explicit addView below.
    View root = inflater.inflate(R.layout.view_holder_nest_with_bg, parent, false);
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderNestWithBgBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // rvNest is the only child the binding needs, so a failure always names this id.
      id = R.id.rv_nest;
      RecyclerView rvNest = ViewBindings.findChildViewById(rootView, id);
      if (rvNest == null) {
        break missingId;
      }

      return new ViewHolderNestWithBgBinding((LinearLayout) rootView, rvNest);
    }
    // This builds a package:type/name string from the failed id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
