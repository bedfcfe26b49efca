/*
 * Gives typed access to the views of the dialog_age_single_select layout, whose root is a
 * FrameLayout that also serves as dialogBg. inflate builds the tree and passes the root to bind,
 * which finds the close icon, container, RecyclerView and title in that order and throws on the
 * first one missing. The fields are final and set once, so a binding always reflects the tree it
 * was bound to.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class DialogAgeSingleSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dialogBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rlAge;

  @NonNull
  public final TextView tvTitle;

  private DialogAgeSingleSelectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dialogBg, @NonNull ImageView ivClose, @NonNull LinearLayout llContainer,
      @NonNull RecyclerView rlAge, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogBg = dialogBg;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.rlAge = rlAge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAgeSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgeSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but attaches separately, so bind always receives
    // the layout's own root even when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_age_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgeSingleSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast is the only check on dialogBg; it fails with ClassCastException rather than the
      // missing-view exception if the root is another type.
      FrameLayout dialogBg = (FrameLayout) rootView;
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rl_age;
      // The lookup searches below rootView, and its result is cast to RecyclerView at assignment,
      // so a view of another type under rl_age throws ClassCastException instead of breaking out.
      RecyclerView rlAge = ViewBindings.findChildViewById(rootView, id);
      if (rlAge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed twice, so getRoot() and dialogBg return the same FrameLayout.
      return new DialogAgeSingleSelectBinding((FrameLayout) rootView, dialogBg, ivClose,
          llContainer, rlAge, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
