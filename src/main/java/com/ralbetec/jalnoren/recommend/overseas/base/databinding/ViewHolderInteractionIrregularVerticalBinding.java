/*
 * Binds the view_holder_interaction_irregular_vertical layout to typed references under a
 * FrameLayout root. The inflate overloads build the view tree and pass its root to bind, which
 * resolves eight child views by id into final public fields and throws if any of them is absent.
 * Callers then reach every child through one object without further lookups, and every field of a
 * returned instance is non-null because construction happens only inside bind.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderInteractionIrregularVerticalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frForbiddenMask;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final ImageView ivForbidden;

  @NonNull
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final LinearLayout llDesc;

  @NonNull
  public final TextView tvDescTitle;

  /**
   * Only bind calls this, after each lookup has succeeded, so the fields are filled once and never
   * reassigned.
   */
  private ViewHolderInteractionIrregularVerticalBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frForbiddenMask, @NonNull RatioImageView ivCover,
      @NonNull ImageView ivForbidden, @NonNull ImageView ivOffline, @NonNull ImageView ivPlay,
      @NonNull ImageView ivTag, @NonNull LinearLayout llDesc, @NonNull TextView tvDescTitle) {
    this.rootView = rootView;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivOffline = ivOffline;
    this.ivPlay = ivPlay;
    this.ivTag = ivTag;
    this.llDesc = llDesc;
    this.tvDescTitle = tvDescTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Typed as FrameLayout rather than View, matching the cast bind applies before construction.
    return rootView;
  }

  @NonNull
  public static ViewHolderInteractionIrregularVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent-derived layout params; use
    // the three-argument form when a container's params are wanted.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderInteractionIrregularVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent goes to the inflater with attachToRoot false, so the root still gets layout params
    // matching the parent while attaching stays under the caller's control.
    View root = inflater.inflate(R.layout.view_holder_interaction_irregular_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderInteractionIrregularVerticalBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    missingId: {
      // Lookups run in this fixed order and id is set before each one, so at the throw below id
      // names the absent view; e.g. if fr_forbidden_mask is found but iv_cover is not, the
      // exception reports iv_cover and the six later ids are never searched.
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

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.ll_desc;
      LinearLayout llDesc = ViewBindings.findChildViewById(rootView, id);
      if (llDesc == null) {
        break missingId;
      }

      id = R.id.tv_desc_title;
      TextView tvDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast fails with ClassCastException if the
      // layout's root is not a FrameLayout.
      return new ViewHolderInteractionIrregularVerticalBinding((FrameLayout) rootView,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivPlay, ivTag, llDesc, tvDescTitle);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
