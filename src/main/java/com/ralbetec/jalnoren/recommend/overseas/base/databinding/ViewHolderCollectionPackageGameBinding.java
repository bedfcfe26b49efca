/*
 * Resolves the seven child views of view_holder_collection_package_game, whose root is a
 * RelativeLayout. inflate creates the tree, attaches it to parent only on request, and passes the
 * root to bind. bind looks up cv_selection through iv_tag in order. It returns an instance when
 * every view exists and otherwise throws, naming the first ID it could not find. The instance's
 * getRoot returns the RelativeLayout itself.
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

public final class ViewHolderCollectionPackageGameBinding implements ViewBinding {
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

  /**
   * Private, so an instance exists only after bind has found all seven children.
   */
  private ViewHolderCollectionPackageGameBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSelection, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden,
      @NonNull ImageView ivOffline, @NonNull ImageView ivSelectState, @NonNull ImageView ivTag) {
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
  public static ViewHolderCollectionPackageGameBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no parent-derived LayoutParams and no attaching. The caller must add
    // the root somewhere before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderCollectionPackageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own RelativeLayout, which bind casts, instead
    // of parent.
    View root = inflater.inflate(R.layout.view_holder_collection_package_game, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderCollectionPackageGameBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so that the missing view's ID can be reported.
    int id;
    missingId: {
      // The lookups follow field order. If iv_select_state is missing but earlier views exist, the
      // break leaves id at R.id.iv_select_state, so that is the ID reported.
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
      // The generic lookup casts to RatioImageView. A view of another class with this ID throws
      // ClassCastException rather than breaking out.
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

      // This cast throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ViewHolderCollectionPackageGameBinding((RelativeLayout) rootView, cvSelection,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivSelectState, ivTag);
    }
    // getResourceName maps the failing numeric ID to its package:id/entry name, so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
