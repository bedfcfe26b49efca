/*
 * Gives typed access to the views of the activity_webview layout: a toolbar with back, title and
 * feedback views, a container for web content, and a bottom holder view. inflate builds the view
 * tree and passes the root to bind, which finds each required child by id in order and hands them
 * to the private constructor. A missing id makes bind throw instead of returning an instance.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ActivityWebviewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the incoming root to that class; getRoot returns this
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Kept as a plain View, since bind asks for nothing more specific for this id.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final FrameLayout flWebContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnreadCount;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull FrameLayout flWebContainer, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlFeedback, @NonNull TextView tvFeedback, @NonNull TextView tvTitle,
      @NonNull TextView tvUnreadCount) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.flWebContainer = flWebContainer;
    this.ivBack = ivBack;
    this.rlFeedback = rlFeedback;
    this.tvFeedback = tvFeedback;
    this.tvTitle = tvTitle;
    this.tvUnreadCount = tvUnreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching is done below,
    // and with attachToParent true parent must not be null.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this block past the return, so the throw below runs only for
    // a missing view, with id holding the one not found.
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

      id = R.id.rl_feedback;
      RelativeLayout rlFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unread_count;
      TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown
      // after all lookups pass.
      return new ActivityWebviewBinding((LinearLayout) rootView, edgeToEdgeBottomHolder, flToolbar,
          flWebContainer, ivBack, rlFeedback, tvFeedback, tvTitle, tvUnreadCount);
    }
    // The id becomes a name such as package:id/tv_unread_count; since lookups run in order, only
    // the first missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
