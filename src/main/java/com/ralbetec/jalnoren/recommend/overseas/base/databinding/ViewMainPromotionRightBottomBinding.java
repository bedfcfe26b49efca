/*
 * Binds the view_main_promotion_right_bottom layout to typed references, with a FrameLayout as its
 * root and two ImageViews inside it. inflate creates the tree and passes it to bind. bind takes
 * one reference directly from the root and looks up the other two, and it builds the binding only
 * when both lookups succeed. The binding exposes the root twice: once through getRoot and once as
 * flRightBottomAd.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewMainPromotionRightBottomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRightBottomAd;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRightBottomAd;

  private ViewMainPromotionRightBottomBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRightBottomAd, @NonNull ImageView ivClose,
      @NonNull ImageView ivRightBottomAd) {
    this.rootView = rootView;
    this.flRightBottomAd = flRightBottomAd;
    this.ivClose = ivClose;
    this.ivRightBottomAd = ivRightBottomAd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainPromotionRightBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainPromotionRightBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. The add below runs only when
    // attachToParent is true, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_main_promotion_right_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainPromotionRightBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // flRightBottomAd is the root itself, so it is taken by cast instead of a search.
      // findChildViewById looks only below the given view and would not return the root. No id is
      // set for this step, so it can never be the reason for the throw.
      FrameLayout flRightBottomAd = (FrameLayout) rootView;

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_right_bottom_ad;
      ImageView ivRightBottomAd = ViewBindings.findChildViewById(rootView, id);
      if (ivRightBottomAd == null) {
        break missingId;
      }

      return new ViewMainPromotionRightBottomBinding((FrameLayout) rootView, flRightBottomAd,
          ivClose, ivRightBottomAd);
    }
    // The id reported here can only be iv_close or iv_right_bottom_ad, whichever was checked last
    // before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
