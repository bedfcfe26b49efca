/*
 * Binds the views of the dialog_tip_2 layout, a container, a close ImageView and four text views,
 * to typed fields on a FrameLayout root. Both inflate overloads produce a detached view tree and
 * hand it to bind. bind checks the six ids in order and throws a NullPointerException naming the
 * first missing one, so a returned binding has every field set. getRoot returns the root that bind
 * cast.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * Only bind creates instances, because the constructor is private.
 */
public final class DialogTip2Binding implements ViewBinding {
  /**
   * The layout's outer view; bind casts it, so a root that is not a FrameLayout raises a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout flContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvDesc;

  /**
   * tvFirstBtn and tvSecondBtn are plain TextViews in this layout, so their views must be
   * TextViews for bind to assign them.
   */
  @NonNull
  public final TextView tvFirstBtn;

  @NonNull
  public final TextView tvSecondBtn;

  @NonNull
  public final TextView tvTitle;

  private DialogTip2Binding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout flContainer,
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
  public static DialogTip2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTip2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false keeps inflation detached while parent still shapes layout params;
    // attachToParent true needs parent to be non-null for the addView below.
    View root = inflater.inflate(R.layout.dialog_tip_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTip2Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ids are checked from fl_container to tv_title; if tv_desc and tv_second_btn are both
    // missing, tv_desc is reported because it comes first.
    missingId: {
      id = R.id.fl_container;
      ConstraintLayout flContainer = ViewBindings.findChildViewById(rootView, id);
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

      // Every lookup has succeeded by this point, so each field is non-null.
      return new DialogTip2Binding((FrameLayout) rootView, flContainer, ivClose, tvDesc,
          tvFirstBtn, tvSecondBtn, tvTitle);
    }
    // id still names the lookup that failed; getResourceName gives its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
