/*
 * Binds the bucket brush popup layout into a container supplied by the caller. inflate places the
 * layout's views in parent and binds against parent. bind then requires a background image and a
 * BrushModuleRecyclerView, checked in that order. getRoot returns the caller's container, and the
 * first missing child stops binding with its resource name.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.ui.view.palette.popup.BrushModuleRecyclerView;

public final class ColorViewBrushPopupBucketBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final BrushModuleRecyclerView rvList;

  private ColorViewBrushPopupBucketBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBg, @NonNull BrushModuleRecyclerView rvList) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewBrushPopupBucketBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required. A null container fails here with a named message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the popup's views are added
    // straight into parent.
    inflater.inflate(R.layout.color_view_brush_popup_bucket, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewBrushPopupBucketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each search, so a break leaves it naming the child that was not found.
      // ivBg is checked before rvList.
      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.rv_list;
      BrushModuleRecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // Reached only when both children were found. rootView is kept uncast.
      return new ColorViewBrushPopupBucketBinding(rootView, ivBg, rvList);
    }
    // getResourceName gives the package:type/entry form. For example, a missing list gives a
    // message ending in id/rv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
