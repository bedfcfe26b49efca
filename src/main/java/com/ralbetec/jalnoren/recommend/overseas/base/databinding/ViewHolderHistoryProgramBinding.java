/*
 * Wraps the view_holder_history_program layout in an object whose final fields point at its root
 * FrameLayout and six required child views. Both inflate overloads create the layout and pass it
 * to bind, which can also take a view that was inflated elsewhere. bind looks up every child
 * before calling the private constructor, so a binding is either complete or never built. The
 * fields are never reassigned after construction.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderHistoryProgramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvMoreMask;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivTag;

  private ViewHolderHistoryProgramBinding(@NonNull FrameLayout rootView, @NonNull CardView cvMoreMask,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivOffline, @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.cvMoreMask = cvMoreMask;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivOffline = ivOffline;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHistoryProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHistoryProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, because inflating with true would return the parent
    // instead of the new root that bind needs; a true attachToParent therefore requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_holder_history_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHistoryProgramBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // Example: if cv_more_mask is found but fr_forbidden_mask is not, id stays
    // R.id.fr_forbidden_mask and the remaining lookups are skipped.
    missingId: {
      id = R.id.cv_more_mask;
      CardView cvMoreMask = ViewBindings.findChildViewById(rootView, id);
      if (cvMoreMask == null) {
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

      id = R.id.iv_offline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new ViewHolderHistoryProgramBinding((FrameLayout) rootView, cvMoreMask,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivTag);
    }
    // getResourceName turns the saved id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
