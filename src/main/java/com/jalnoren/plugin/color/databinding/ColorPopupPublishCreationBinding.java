/*
 * Holds typed references to the views of the creation-publishing popup, including a list, a
 * publish button, a close control and background views. Callers go through inflate, which inflates
 * the layout and hands the root to bind, or call bind on a view they already have. bind resolves
 * the children in a fixed order and stops at the first one that is missing. A binding is returned
 * only when every child was found, and popupContentLayout is the root itself.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.color.widgets.MainBackgroundView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.publish.BatchPublishButton;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

public final class ColorPopupPublishCreationBinding implements ViewBinding {
  /**
   * The same object as popupContentLayout; getRoot exposes it under its concrete
   * AutoConstraintLayout type.
   */
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final MainBackgroundView backgroundView;

  @NonNull
  public final AutoFrameLayout flClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView paintList;

  @NonNull
  public final AutoConstraintLayout popupContentLayout;

  @NonNull
  public final BatchPublishButton publishButton;

  @NonNull
  public final Space spTop;

  /**
   * Bound as a plain View, so only View methods are available without a further cast; vMask is
   * declared the same way.
   */
  @NonNull
  public final View vBg;

  @NonNull
  public final View vMask;

  private ColorPopupPublishCreationBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull MainBackgroundView backgroundView, @NonNull AutoFrameLayout flClose,
      @NonNull ImageView ivClose, @NonNull RecyclerView paintList,
      @NonNull AutoConstraintLayout popupContentLayout, @NonNull BatchPublishButton publishButton,
      @NonNull Space spTop, @NonNull View vBg, @NonNull View vMask) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.flClose = flClose;
    this.ivClose = ivClose;
    this.paintList = paintList;
    this.popupContentLayout = popupContentLayout;
    this.publishButton = publishButton;
    this.spTop = spTop;
    this.vBg = vBg;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupPublishCreationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root has no layout parameters until
    // it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupPublishCreationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be generated; attachToParent is applied
    // separately below, and passing true there with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.color_popup_publish_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupPublishCreationBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the child that was not found.
    int id;
    missingId: {
      id = R.id.background_view;
      MainBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.fl_close;
      AutoFrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.paint_list;
      RecyclerView paintList = ViewBindings.findChildViewById(rootView, id);
      if (paintList == null) {
        break missingId;
      }

      // Not a lookup: the root is cast and reused, so a root of another type fails here with
      // ClassCastException.
      AutoConstraintLayout popupContentLayout = (AutoConstraintLayout) rootView;

      id = R.id.publishButton;
      // The result is cast to BatchPublishButton, so a view with this id of another class raises
      // ClassCastException rather than a missing-view error.
      BatchPublishButton publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.sp_top;
      Space spTop = ViewBindings.findChildViewById(rootView, id);
      if (spTop == null) {
        break missingId;
      }

      id = R.id.v_bg;
      View vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      return new ColorPopupPublishCreationBinding((AutoConstraintLayout) rootView, backgroundView,
          flClose, ivClose, paintList, popupContentLayout, publishButton, spTop, vBg, vMask);
    }
    // Turns the failing id into its resource name, for example id/sp_top when the spacer is
    // absent, and throws NullPointerException so no partly filled binding escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
