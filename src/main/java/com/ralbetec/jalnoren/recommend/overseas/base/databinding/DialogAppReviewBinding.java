/*
 * Binds the dialog_app_review layout, a FrameLayout root holding a container, a close image and
 * four text views, to final fields. inflate creates the view tree from the resource and passes its
 * root to bind. bind looks up the six children in a fixed order and constructs the binding only
 * once every lookup succeeds. Callers read the views through the public fields and place the tree
 * in a container through getRoot.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogAppReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvFirstBtn;

  @NonNull
  public final TextView tvSecondBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogAppReviewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivClose, @NonNull TextView tvDesc, @NonNull TextView tvFirstBtn,
      @NonNull TextView tvSecondBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivClose = ivClose;
    this.tvDesc = tvDesc;
    this.tvFirstBtn = tvFirstBtn;
    this.tvSecondBtn = tvSecondBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build layout params for root. Attaching happens
    // separately, and bind runs afterwards in both cases.
    View root = inflater.inflate(R.layout.dialog_app_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppReviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow the field order, so when several children are absent, for example iv_close
    // and tv_title, the error reports iv_close because it is checked first.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_first_btn;
      TextView tvFirstBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstBtn == null) {
        break missingId;
      }

      id = R.id.tv_second_btn;
      TextView tvSecondBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. Any other root fails here with
      // ClassCastException, after all children were already found.
      return new DialogAppReviewBinding((FrameLayout) rootView, flContainer, ivClose, tvDesc,
          tvFirstBtn, tvSecondBtn, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
