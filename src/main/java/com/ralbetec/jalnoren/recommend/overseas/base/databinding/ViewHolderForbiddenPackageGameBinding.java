/*
 * Binds the forbidden-game row: a RelativeLayout root with a selection card, a cover image, a
 * select-state icon and a tag icon. Both inflate overloads end in bind, which looks up the four
 * children in order. bind throws a NullPointerException naming the first child that is absent, so
 * only a complete set reaches the private constructor. This row has no progress views, status
 * cards, mask or forbidden icon.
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

public final class ViewHolderForbiddenPackageGameBinding implements ViewBinding {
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

  /**
   * Private; only bind creates instances, after every lookup has returned non-null.
   */
  private ViewHolderForbiddenPackageGameBinding(@NonNull RelativeLayout rootView,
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
  public static ViewHolderForbiddenPackageGameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderForbiddenPackageGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with attaching left to the check below; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.view_holder_forbidden_package_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderForbiddenPackageGameBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // id is set before each search, so a break reports the right view; for example, if
    // iv_select_state is missing, cv_selection and iv_cover are found first and id holds
    // R.id.iv_select_state at the break.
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

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewHolderForbiddenPackageGameBinding((RelativeLayout) rootView, cvSelection,
          ivCover, ivSelectState, ivTag);
    }
    // getResourceName gives the readable name of the id that the break left in place.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
