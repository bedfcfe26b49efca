/*
 * Binds the banner item layout, a FrameLayout root holding one RatioImageView, ivCover; inflate
 * routes through bind, which returns the binding or throws naming iv_cover if it is absent.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

public final class ViewItemVipRightsSpreadBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RatioImageView ivCover;

  private ViewItemVipRightsSpreadBannerBinding(@NonNull FrameLayout rootView,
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
  public static ViewItemVipRightsSpreadBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no parent is at hand; the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewItemVipRightsSpreadBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns the item root itself; attachToParent then adds
    // that root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_item_vip_rights_spread_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewItemVipRightsSpreadBannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names its id.
    int id;
    missingId: {
      id = R.id.iv_cover;
      RatioImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; otherwise the cast throws ClassCastException even though
      // ivCover was found.
      return new ViewItemVipRightsSpreadBannerBinding((FrameLayout) rootView, ivCover);
    }
    // Reached only when iv_cover is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
