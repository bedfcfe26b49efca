/*
 * Binds layout view_custom_tab_main, a RelativeLayout root holding two ImageViews and a
 * MagicImageView, to final fields. inflate always goes through bind, which looks the three
 * children up in a fixed order and returns an instance only if all are found. Otherwise it throws,
 * naming the first one that is absent.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.android.magicimageview.MagicImageView;
import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewCustomTabMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRedPoint;

  /**
   * Typed as MagicImageView, so the view with ID mgiv_icon must be that class or a subclass; a
   * plain ImageView there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MagicImageView mgivIcon;

  private ViewCustomTabMainBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivRedPoint, @NonNull MagicImageView mgivIcon) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivRedPoint = ivRedPoint;
    this.mgivIcon = mgivIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomTabMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomTabMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_custom_tab_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomTabMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Lookups run iv_icon, iv_red_point, mgiv_icon; each writes id first, so a break tells the
    // code after the block which one failed.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_red_point;
      ImageView ivRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRedPoint == null) {
        break missingId;
      }

      id = R.id.mgiv_icon;
      MagicImageView mgivIcon = ViewBindings.findChildViewById(rootView, id);
      if (mgivIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a RelativeLayout.
      return new ViewCustomTabMainBinding((RelativeLayout) rootView, ivIcon, ivRedPoint, mgivIcon);
    }
    // Example: if only iv_red_point is absent, id holds R.id.iv_red_point here and the message
    // ends in a name of the form package:id/iv_red_point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
