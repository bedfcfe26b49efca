/*
 * Wraps the dialog_update layout: a root FrameLayout, a LinearLayout container and four text views
 * that include mandatory-update and quit actions. The inflate overloads build the tree and
 * delegate to bind. bind resolves the five children in a fixed order and returns a fully populated
 * binding. If any child is missing it throws a NullPointerException naming that ID.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvMandatoryUpdate;

  @NonNull
  public final TextView tvQuit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that the non-null fields can only be filled by bind after its checks pass.
   */
  private DialogUpdateBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llContainer,
      @NonNull TextView tvDesc, @NonNull TextView tvMandatoryUpdate, @NonNull TextView tvQuit,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvDesc = tvDesc;
    this.tvMandatoryUpdate = tvMandatoryUpdate;
    this.tvQuit = tvQuit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root the parent's layout params without
    // returning the parent; the optional add follows.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom, so when several views are absent the first one checked,
    // ll_container, is the one reported.
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // Required like the others: a layout without tv_mandatory_update fails binding even if the
      // quit action is present.
      id = R.id.tv_mandatory_update;
      TextView tvMandatoryUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvMandatoryUpdate == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the dialog_update root is a FrameLayout; any other root type throws
      // ClassCastException.
      return new DialogUpdateBinding((FrameLayout) rootView, llContainer, tvDesc,
          tvMandatoryUpdate, tvQuit, tvTitle);
    }
    // id still holds the last ID tried, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
