/*
 * Binds the common popup layout, made of a title, message text and yes/no image buttons inside a
 * content container, to typed references. inflate creates the layout and delegates to bind, which
 * finds all five children by ID and fails on the first absent one. getRoot returns the outer
 * relative layout.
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
import com.ralbetec.jalnoren.autolayout.widget.AutoStrokeTextView;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ColorPopupCommonBinding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final AutoTextView contentTv;

  @NonNull
  public final ImageView noIv;

  /**
   * Unlike popups that reuse the root, this container is a separate descendant found by ID, so it
   * is a different object from the root.
   */
  @NonNull
  public final AutoRelativeLayout popupContentLayout;

  @NonNull
  public final AutoStrokeTextView titleTv;

  @NonNull
  public final ImageView yesIv;

  private ColorPopupCommonBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull AutoTextView contentTv, @NonNull ImageView noIv,
      @NonNull AutoRelativeLayout popupContentLayout, @NonNull AutoStrokeTextView titleTv,
      @NonNull ImageView yesIv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.noIv = noIv;
    this.popupContentLayout = popupContentLayout;
    this.titleTv = titleTv;
    this.yesIv = yesIv;
  }

  /**
   * Inflates the view
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the view
   * @param parent Parent the view may be attached to
   * @param attachToParent Whether to attach implicitly
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and attaching by hand keeps the returned view the popup root
    // that bind needs. Pass a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.color_popup_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind views
   * @param rootView The root of the current layout
   * @return Binding instance
   */
  @NonNull
  public static ColorPopupCommonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.content_tv;
      // Searches below the root only. The found view is cast to the declared type, so this ID on a
      // view of another class throws ClassCastException.
      AutoTextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.no_iv;
      ImageView noIv = ViewBindings.findChildViewById(rootView, id);
      if (noIv == null) {
        break missingId;
      }

      id = R.id.popup_content_layout;
      // Although it has the same type as the root, this view must be a descendant. A root carrying
      // popup_content_layout would not be found, and bind would report the ID as missing.
      AutoRelativeLayout popupContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupContentLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      AutoStrokeTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.yes_iv;
      ImageView yesIv = ViewBindings.findChildViewById(rootView, id);
      if (yesIv == null) {
        break missingId;
      }

      return new ColorPopupCommonBinding((AutoRelativeLayout) rootView, contentTv, noIv,
          popupContentLayout, titleTv, yesIv);
    }
    // Lookups run in field order, so if both no_iv and yes_iv are absent the message names no_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }
}
