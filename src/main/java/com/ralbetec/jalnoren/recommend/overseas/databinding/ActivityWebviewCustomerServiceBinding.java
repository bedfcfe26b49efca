/*
 * Gives typed access to the views of the activity_webview_customer_service layout: a toolbar with
 * back and title views, a container for web content, and a bottom holder view. It looks up the
 * same ids as the general webview binding, minus the feedback and unread count views. inflate
 * builds the tree and passes its root to bind, which checks each id in order, then calls the
 * private constructor. bind throws on the first missing view, so no partly filled instance exists.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivityWebviewCustomerServiceBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the incoming root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so callers must go through bind, which guarantees every argument is non-null.
   */
  private ActivityWebviewCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull FrameLayout flWebContainer, @NonNull ImageView ivBack, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.flWebContainer = flWebContainer;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater attaching the root; the next step adds it instead, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_webview_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewCustomerServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Breaking out of this block skips the return, so the following throw runs only when a
    // required view is missing.
    missingId: {
      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.fl_web_container;
      FrameLayout flWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout for this cast, or a ClassCastException is thrown
      // after all lookups pass.
      return new ActivityWebviewCustomerServiceBinding((LinearLayout) rootView,
          edgeToEdgeBottomHolder, flToolbar, flWebContainer, ivBack, tvTitle);
    }
    // The id becomes a readable name, for example one ending in id/fl_web_container if that view
    // is absent, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
