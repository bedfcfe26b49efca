/*
 * Binds the view_shortcut_rocket_view layout to typed references: a FrameLayout root holding two
 * ImageViews, ivRocketMoving and ivRocketStay. inflate builds the tree and delegates to bind. bind
 * finds both children and returns a binding only when both exist; otherwise it throws a
 * NullPointerException that names the missing id.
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

public final class ViewShortcutRocketViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRocketMoving;

  @NonNull
  public final ImageView ivRocketStay;

  private ViewShortcutRocketViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivRocketMoving, @NonNull ImageView ivRocketStay) {
    this.rootView = rootView;
    this.ivRocketMoving = ivRocketMoving;
    this.ivRocketStay = ivRocketStay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShortcutRocketViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShortcutRocketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach is forced to false. The view is added
    // afterwards only if requested, so a null parent must come with attachToParent false.
    View root = inflater.inflate(R.layout.view_shortcut_rocket_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShortcutRocketViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // iv_rocket_moving is checked first, so when both images are missing, the message names
    // iv_rocket_moving.
    missingId: {
      id = R.id.iv_rocket_moving;
      ImageView ivRocketMoving = ViewBindings.findChildViewById(rootView, id);
      if (ivRocketMoving == null) {
        break missingId;
      }

      id = R.id.iv_rocket_stay;
      ImageView ivRocketStay = ViewBindings.findChildViewById(rootView, id);
      if (ivRocketStay == null) {
        break missingId;
      }

      // This succeeds only if the root is a FrameLayout; any other root type raises
      // ClassCastException here.
      return new ViewShortcutRocketViewBinding((FrameLayout) rootView, ivRocketMoving, ivRocketStay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
