/*
 * Links the layout view_holder_banner_immersive_item to typed view references. inflate builds the
 * view tree and passes its root to bind. bind looks up the single child image view and wraps the
 * root and that view in an instance. Because the constructor is private, bind is the only way to
 * get an instance, so both fields are set once one exists.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderBannerImmersiveItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MagicImageView ivBannerImmersive;

  private ViewHolderBannerImmersiveItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicImageView ivBannerImmersive) {
    this.rootView = rootView;
    this.ivBannerImmersive = ivBannerImmersive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderBannerImmersiveItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderBannerImmersiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than parent, and bind
    // needs that root. parent still supplies the LayoutParams, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.view_holder_banner_immersive_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderBannerImmersiveItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out so that the missing view's ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_banner_immersive;
      MagicImageView ivBannerImmersive = ViewBindings.findChildViewById(rootView, id);
      if (ivBannerImmersive == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout, for example
      // when bind is given the root of a different layout.
      return new ViewHolderBannerImmersiveItemBinding((ConstraintLayout) rootView, ivBannerImmersive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
