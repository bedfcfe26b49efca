/*
 * Binds the view_holder_collection_mini_program layout to typed view fields. inflate builds the
 * view tree from that layout resource and passes its root to bind, which looks up six required
 * children by id and either wraps them in a new binding or throws naming the first one it could
 * not find. The private constructor sets every field once, so a binding only ever holds the views
 * found when bind ran, and getRoot hands back the inflated RelativeLayout.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderCollectionMiniProgramBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvSelection;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final ImageView ivTag;

  private ViewHolderCollectionMiniProgramBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSelection, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden,
      @NonNull ImageView ivSelectState, @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.cvSelection = cvSelection;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivSelectState = ivSelectState;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderCollectionMiniProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCollectionMiniProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets LayoutInflater derive the root's layout params from parent
    // while attaching is done explicitly below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_holder_collection_mini_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCollectionMiniProgramBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id in "id".
    int id;
    // A break skips the return and reaches the throw; if only iv_forbidden is absent, the first
    // three lookups succeed and id is left as R.id.iv_forbidden.
    missingId: {
      id = R.id.cv_selection;
      CardView cvSelection = ViewBindings.findChildViewById(rootView, id);
      if (cvSelection == null) {
        break missingId;
      }

      id = R.id.fr_forbidden_mask;
      FrameLayout frForbiddenMask = ViewBindings.findChildViewById(rootView, id);
      if (frForbiddenMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_forbidden;
      ImageView ivForbidden = ViewBindings.findChildViewById(rootView, id);
      if (ivForbidden == null) {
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

      // The cast requires the layout root to be a RelativeLayout.
      return new ViewHolderCollectionMiniProgramBinding((RelativeLayout) rootView, cvSelection,
          frForbiddenMask, ivCover, ivForbidden, ivSelectState, ivTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives a full name such as package:id/iv_tag, so the message names the absent
    // child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
