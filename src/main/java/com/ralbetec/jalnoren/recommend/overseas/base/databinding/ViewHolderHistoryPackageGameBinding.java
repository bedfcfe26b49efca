/*
 * Binds a RelativeLayout-rooted history game item and exposes seven child views: a selection
 * CardView, a FrameLayout mask, and cover, forbidden, offline, selection-state and tag images. As
 * in the other holders, inflate delegates to bind. Bind refuses to return unless all seven
 * children are found, so each public field is non-null for the life of the object. The root stays
 * private and is read through getRoot().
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

public final class ViewHolderHistoryPackageGameBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot(), while the children are public final fields.
   */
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
  public final ImageView ivOffline;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final ImageView ivTag;

  private ViewHolderHistoryPackageGameBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSelection, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden,
      @NonNull ImageView ivOffline, @NonNull ImageView ivSelectState,
      @NonNull ImageView ivTag) {
    this.rootView = rootView;
    this.cvSelection = cvSelection;
    this.frForbiddenMask = frForbiddenMask;
    this.ivCover = ivCover;
    this.ivForbidden = ivForbidden;
    this.ivOffline = ivOffline;
    this.ivSelectState = ivSelectState;
    this.ivTag = ivTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderHistoryPackageGameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderHistoryPackageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the choice to add the view rests with the flag below.
    View root = inflater.inflate(R.layout.view_holder_history_package_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderHistoryPackageGameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The checks run cv_selection, fr_forbidden_mask, iv_cover, iv_forbidden, iv_offline,
    // iv_select_state, iv_tag. If iv_offline and iv_tag are both missing, the error names
    // iv_offline, because the block leaves at the first failure.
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

      id = R.id.iv_offline;
      ImageView ivOffline = ViewBindings.findChildViewById(rootView, id);
      if (ivOffline == null) {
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

      // Five ImageView arguments are passed in the constructor's order. Because they share a type,
      // a swapped pair would compile yet bind the wrong views, so keep this order in step with the
      // fields.
      return new ViewHolderHistoryPackageGameBinding((RelativeLayout) rootView, cvSelection,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivSelectState, ivTag);
    }
    // The failure surfaces as a NullPointerException whose message ends in the missing view's
    // resource name, not as a dereference of a null reference.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
