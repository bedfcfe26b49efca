/*
 * Connects the layout R.layout.view_holder_offline_package_game to seven typed child views and its
 * RelativeLayout root. The inflate overloads build the tree from that resource and pass it to
 * bind, which looks each child up by id in a fixed order. The binding is built only when all seven
 * are found; otherwise bind throws a NullPointerException naming the first missing id. Every field
 * is final and set once in the private constructor, so instances never change which views they
 * refer to.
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

public final class ViewHolderOfflinePackageGameBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to RelativeLayout. If the layout's root is another type,
   * bind fails there with a ClassCastException.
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

  private ViewHolderOfflinePackageGameBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSelection, @NonNull FrameLayout frForbiddenMask,
      @NonNull RatioImageView ivCover, @NonNull ImageView ivForbidden, @NonNull ImageView ivOffline,
      @NonNull ImageView ivSelectState, @NonNull ImageView ivTag) {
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
  public static ViewHolderOfflinePackageGameBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attaching, so the root keeps no layout parameters
    // from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflinePackageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. The parent is used only to build layout parameters for
    // the root, and attaching is handled explicitly below.
    View root = inflater.inflate(R.layout.view_holder_offline_package_game, parent, false);
    // Requires a non-null parent when true; otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflinePackageGameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // cvSelection is checked first, so a layout missing it and any later views reports only
      // cv_selection.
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

      // This line runs only when every one of the seven lookups returned a view. The arguments are
      // passed in the same order as the constructor's parameters.
      return new ViewHolderOfflinePackageGameBinding((RelativeLayout) rootView, cvSelection,
          frForbiddenMask, ivCover, ivForbidden, ivOffline, ivSelectState, ivTag);
    }
    // id holds the identifier from the last lookup tried, which is the one that failed.
    // getResourceName gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
