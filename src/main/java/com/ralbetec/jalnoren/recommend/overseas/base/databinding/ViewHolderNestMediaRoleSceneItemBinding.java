/*
 * Connects the layout R.layout.view_holder_nest_media_role_scene_item to a typed binding that
 * holds its root and one required child, ivCover. The inflate methods build the view tree and pass
 * it to bind, and bind can also be called alone on an existing view. If ivCover is missing, bind
 * throws instead of returning a partial binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewHolderNestMediaRoleSceneItemBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to FrameLayout. A root of any other type causes a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioImageView ivCover;

  private ViewHolderNestMediaRoleSceneItemBinding(@NonNull FrameLayout rootView,
      @NonNull RatioImageView ivCover) {
    this.rootView = rootView;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderNestMediaRoleSceneItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderNestMediaRoleSceneItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching applies the parent's layout parameters to the
    // root. Attaching is done explicitly afterwards, and only when asked for.
    View root = inflater.inflate(R.layout.view_holder_nest_media_role_scene_item, parent, false);
    // A null parent with attachToParent set to true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderNestMediaRoleSceneItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This is the only required view, so it is the only id that can appear in the error message.
      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      return new ViewHolderNestMediaRoleSceneItemBinding((FrameLayout) rootView, ivCover);
    }
    // The failed id is turned into its package:type/name form so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
