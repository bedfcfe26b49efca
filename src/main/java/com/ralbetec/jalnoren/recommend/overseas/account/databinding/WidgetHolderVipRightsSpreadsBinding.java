/*
 * Gives typed access to the views of an inflated layout whose root is a RelativeLayout holding a
 * BannerView and a RecyclerView. Both inflate overloads end in bind, which looks up each child by
 * id. It builds the holder only when every child is found; otherwise it throws an exception naming
 * the first id that is missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.android.bs2.uiwidgets.banner.BannerView;
import com.ralbetec.jalnoren.recommend.overseas.account.R;

public final class WidgetHolderVipRightsSpreadsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BannerView viewRightsBanner;

  @NonNull
  public final RecyclerView viewRightsRv;

  private WidgetHolderVipRightsSpreadsBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerView viewRightsBanner, @NonNull RecyclerView viewRightsRv) {
    this.rootView = rootView;
    this.viewRightsBanner = viewRightsBanner;
    this.viewRightsRv = viewRightsRv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHolderVipRightsSpreadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHolderVipRightsSpreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so bind receives the layout's own root rather than
    // the parent; attaching happens separately, which means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_holder_vip_rights_spreads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHolderVipRightsSpreadsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found; the cast below also requires rootView itself to be a RelativeLayout.
    missingId: {
      id = R.id.view_rights_banner;
      BannerView viewRightsBanner = ViewBindings.findChildViewById(rootView, id);
      if (viewRightsBanner == null) {
        break missingId;
      }

      id = R.id.view_rights_rv;
      RecyclerView viewRightsRv = ViewBindings.findChildViewById(rootView, id);
      if (viewRightsRv == null) {
        break missingId;
      }

      return new WidgetHolderVipRightsSpreadsBinding((RelativeLayout) rootView, viewRightsBanner,
          viewRightsRv);
    }
    // Converts the numeric id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
