/*
 * Binds the avatar view layout into a container supplied by the caller instead of creating its own
 * root. inflate adds the layout's views to parent and then binds against parent. bind searches for
 * the frame, the head image and the widget image and fails on the first one that is absent.
 * Because the root is the caller's container, getRoot returns that parent, typed only as View.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.AutoRoundFrameLayout;
import com.jalnoren.color.widgets.FitCircleImageView;
import com.jalnoren.plugin.color.R;

/**
 * 用户头像view
 */
public final class ColorViewAvatarBinding implements ViewBinding {
  /**
   * The caller's container when built through inflate, not a view created by this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoRoundFrameLayout flAvatarLayout;

  @NonNull
  public final FitCircleImageView ivHeadImage;

  @NonNull
  public final AppCompatImageView ivWidget;

  private ColorViewAvatarBinding(@NonNull View rootView, @NonNull AutoRoundFrameLayout flAvatarLayout,
      @NonNull FitCircleImageView ivHeadImage, @NonNull AppCompatImageView ivWidget) {
    this.rootView = rootView;
    this.flAvatarLayout = flAvatarLayout;
    this.ivHeadImage = ivHeadImage;
    this.ivWidget = ivWidget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required. This check makes a null container fail here with a named message rather
    // than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's views join parent's
    // children and the binding is then taken against parent itself.
    inflater.inflate(R.layout.color_view_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups cover only the views below rootView. If parent already held a view with the same
      // id, the first child subtree that contains a match supplies the bound view.
      id = R.id.fl_avatar_layout;
      AutoRoundFrameLayout flAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (flAvatarLayout == null) {
        break missingId;
      }

      id = R.id.iv_head_image;
      FitCircleImageView ivHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImage == null) {
        break missingId;
      }

      id = R.id.iv_widget;
      AppCompatImageView ivWidget = ViewBindings.findChildViewById(rootView, id);
      if (ivWidget == null) {
        break missingId;
      }

      // rootView stays uncast, so bind accepts any container type as the root.
      return new ColorViewAvatarBinding(rootView, flAvatarLayout, ivHeadImage, ivWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
