/*
 * A view binding for a layout whose root is a FrameLayout holding a plain line view and an
 * AutoTextView title. inflate always inflates detached, adds the root to the parent itself when
 * asked, then hands the root to bind, which finds both children by id. Only bind builds an
 * instance, so every binding has both views present.
 */
package com.ralbetec.jalnoren.autolayout.extensions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.extensions.R;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * Holds the views of R.layout.autolayout_bb_view_under_line.
 */
public final class AutolayoutBbViewUnderLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final AutoTextView titleTv;

  private AutolayoutBbViewUnderLineBinding(@NonNull FrameLayout rootView, @NonNull View lineView,
      @NonNull AutoTextView titleTv) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutolayoutBbViewUnderLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.autolayout_bb_view_under_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutolayoutBbViewUnderLineBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the lookup fails, the exception names the view
    // that was missing.
    int id = R.id.line_view;
    View lineView = ViewBindings.findChildViewById(rootView, id);
    if (lineView != null) {
      id = R.id.title_tv;
      AutoTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv != null) {
        // The root view must really be a FrameLayout, or this cast throws ClassCastException.
        return new AutolayoutBbViewUnderLineBinding((FrameLayout) rootView, lineView, titleTv);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
