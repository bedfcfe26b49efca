/*
 * Gives typed access to the view_holder_setting_promote_item layout, whose root is a
 * NestedScrollableHost holding a RatioImageView. inflate builds the tree and passes its root to
 * bind, which requires iv_cover beneath the root and then casts the root itself. The same root
 * object is exposed both through getRoot() and as nshParent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.NestedScrollableHost;

public final class ViewHolderSettingPromoteItemBinding implements ViewBinding {
  @NonNull
  private final NestedScrollableHost rootView;

  @NonNull
  public final RatioImageView ivCover;

  @NonNull
  public final NestedScrollableHost nshParent;

  private ViewHolderSettingPromoteItemBinding(@NonNull NestedScrollableHost rootView,
      @NonNull RatioImageView ivCover, @NonNull NestedScrollableHost nshParent) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.nshParent = nshParent;
  }

  @Override
  @NonNull
  public NestedScrollableHost getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSettingPromoteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSettingPromoteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the root is added to
    // parent by hand, so parent must be non-null.
    View root = inflater.inflate(R.layout.view_holder_setting_promote_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSettingPromoteItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cover;
      // Only this child is searched for; the lookup covers views below the root, never the root
      // itself.
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // nshParent is the root, cast only after ivCover is found, so a missing cover is reported
      // before the root's type is checked; a root of another type throws ClassCastException.
      NestedScrollableHost nshParent = (NestedScrollableHost) rootView;
      return new ViewHolderSettingPromoteItemBinding((NestedScrollableHost) rootView, ivCover,
          nshParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
