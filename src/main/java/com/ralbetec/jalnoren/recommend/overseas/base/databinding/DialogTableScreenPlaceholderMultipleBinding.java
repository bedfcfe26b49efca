/*
 * Binds the views of the dialog_table_screen_placeholder_multiple layout, two ImageViews, a
 * LinearLayout and a RelativeLayout, to typed fields on a FrameLayout root. The inflate overloads
 * inflate the layout detached, optionally attach it, and then call bind. bind resolves the four
 * ids in order, builds the binding when all are present, and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * Instances come only from bind through the private constructor, and each field keeps the view
 * found at bind time.
 */
public final class DialogTableScreenPlaceholderMultipleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  /**
   * Declared as a LinearLayout, so the view with id ll_content must be one, or bind fails when
   * assigning it.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlContainer;

  private DialogTableScreenPlaceholderMultipleBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivClose, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlContainer) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.llContent = llContent;
    this.rlContainer = rlContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTableScreenPlaceholderMultipleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent and no attaching, so the root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTableScreenPlaceholderMultipleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the separate addView below runs only when asked and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_table_screen_placeholder_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTableScreenPlaceholderMultipleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is iv_bg, iv_close, ll_content, rl_container; with iv_bg and ll_content both missing,
    // iv_bg is the one reported.
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // Reached only once all four lookups returned views; the cast needs a FrameLayout root.
      return new DialogTableScreenPlaceholderMultipleBinding((FrameLayout) rootView, ivBg, ivClose,
          llContent, rlContainer);
    }
    // Looks up the resource name of the id that failed, so the message names a view rather than a
    // raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
