/*
 * Binds the color_popup_diy_exit layout to typed fields for its close and exit images and its
 * content layout. inflate creates the view tree and passes it to bind. bind looks up three
 * children by id, stops at the first missing one, and only then casts the root for the private
 * constructor. Here popupContentLayout is a real child found by id, not the root itself.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class ColorPopupDiyExitBinding implements ViewBinding {
  /**
   * Cast from the bound view only at construction time, after all three lookups succeed. So a
   * missing child is reported before a root of the wrong type would throw ClassCastException.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoRoundImageView actionCloseImg;

  @NonNull
  public final ImageView actionExitImg;

  /**
   * Found by R.id.popup_content_layout under the root, so it is a nested view and never the object
   * that getRoot returns.
   */
  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  private ColorPopupDiyExitBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoRoundImageView actionCloseImg, @NonNull ImageView actionExitImg,
      @NonNull AutoRelativeLayout popupContentLayout) {
    this.rootView = rootView;
    this.actionCloseImg = actionCloseImg;
    this.actionExitImg = actionExitImg;
    this.popupContentLayout = popupContentLayout;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The caller must add the root to a hierarchy itself,
   * and the root's layout attributes do not yield params.
   */
  @NonNull
  public static ColorPopupDiyExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupDiyExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attaching so that bind runs on the detached root. A true attachToParent with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.color_popup_diy_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupDiyExitBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_close_img;
      // The generic lookup is assigned to the declared type. A view with this id but of another
      // class fails with ClassCastException here, not with the missing-view message.
      AutoRoundImageView actionCloseImg = ViewBindings.findChildViewById(rootView, id);
      if (actionCloseImg == null) {
        break missingId;
      }

      id = R.id.action_exit_img;
      ImageView actionExitImg = ViewBindings.findChildViewById(rootView, id);
      if (actionExitImg == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      return new ColorPopupDiyExitBinding((AutoRelativeLayout) rootView, actionCloseImg,
          actionExitImg, popupContentLayout);
    }
    // id holds the last id tried, which is the one whose lookup returned null. getResourceName
    // turns it into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
