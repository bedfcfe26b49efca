/*
 * Wraps an inflated popup layout and exposes typed references to its root and four child views: a
 * background view, a close image, a PagView and a tips text. Both inflate overloads turn the
 * layout resource into a view tree and pass its root to bind. bind looks up each child by id and
 * refuses the whole tree if any one is absent, so a returned instance always holds all five
 * references. bind can also be called directly on a tree the caller inflated elsewhere.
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

import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.ralbetec.jalnoren.color.ui.view.GuideBackgroundView;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupGuideDoubleFingerBinding implements ViewBinding {
  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final GuideBackgroundView backgroundView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final PagView pagView;

  @NonNull
  public final AutoTextView tvTips;

  private ColorPopupGuideDoubleFingerBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull GuideBackgroundView backgroundView, @NonNull ImageView closeIv,
      @NonNull PagView pagView, @NonNull AutoTextView tvTips) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.closeIv = closeIv;
    this.pagView = pagView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPopupGuideDoubleFingerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPopupGuideDoubleFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching happens afterwards, so the inflater can still
    // build layout params for the root from it. If attachToParent is true, parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.color_popup_guide_double_finger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPopupGuideDoubleFingerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the constructor and falls through to the error path, with
    // id still holding the lookup that failed. Because the lookups run in this order, the first
    // absent view is the one reported.
    missingId: {
      id = R.id.background_view;
      GuideBackgroundView backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.pagView;
      PagView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AutoTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top element is not an
      // AutoConstraintLayout throws ClassCastException here.
      return new ColorPopupGuideDoubleFingerBinding((AutoConstraintLayout) rootView, backgroundView,
          closeIv, pagView, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
