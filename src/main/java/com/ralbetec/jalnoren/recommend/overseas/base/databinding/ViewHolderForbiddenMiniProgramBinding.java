/*
 * Binds the view_holder_forbidden_mini_program layout, whose four required children are a
 * selection card, a RatioImageView cover and two image views; unlike the collection and history
 * bindings it has no forbidden mask or forbidden icon. inflate inflates the layout and calls bind,
 * which finds each child by id in a fixed order and either builds the binding or throws for the
 * first missing id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderForbiddenMiniProgramBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvSelection;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final ImageView ivTag;

  private ViewHolderForbiddenMiniProgramBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSelection, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivSelectState, @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.cvSelection = cvSelection;
    this.ivCover = ivCover;
    this.ivSelectState = ivSelectState;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderForbiddenMiniProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderForbiddenMiniProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the root joins parent only through the
    // explicit addView below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_holder_forbidden_mini_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderForbiddenMiniProgramBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id in "id".
    int id;
    // Lookup order is cv_selection, iv_cover, iv_select_state, iv_tag; if both iv_cover and iv_tag
    // are absent, the exception names iv_cover because the break happens at the first failure.
    missingId: {
      id = R.id.cv_selection;
      CardView cvSelection = ViewBindings.findChildViewById(rootView, id);
      if (cvSelection == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      return new ViewHolderForbiddenMiniProgramBinding((RelativeLayout) rootView, cvSelection,
          ivCover, ivSelectState, ivTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
