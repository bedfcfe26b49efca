/*
 * Wraps the dialog_loading_view layout, a FrameLayout root holding a background LinearLayout and a
 * title TextView, in typed fields. The inflate methods inflate the layout and then call bind,
 * which needs both children and throws a NullPointerException naming the missing one otherwise.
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

public final class DialogLoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llLoadingBg;

  @NonNull
  public final TextView tvTitle;

  private DialogLoadingViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llLoadingBg,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLoadingBg = llLoadingBg;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; it is added manually below. With attachToParent true
    // and a null parent, addView throws.
    View root = inflater.inflate(R.layout.dialog_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // ll_loading_bg is checked before tv_title, so when both are missing only ll_loading_bg
    // appears in the message.
    missingId: {
      id = R.id.ll_loading_bg;
      LinearLayout llLoadingBg = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingBg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast happens only after both children are found, so a non-FrameLayout root that
      // contains them fails here with ClassCastException.
      return new DialogLoadingViewBinding((FrameLayout) rootView, llLoadingBg, tvTitle);
    }
    // Only reached by a break; id still holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
