/*
 * Binds the paging success footer layout, a FrameLayout root with one slogan image. inflate
 * inflates the layout and delegates to bind, which requires iv_slogan before it creates the
 * holder.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderPagingSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSlogan;

  private ViewHolderPagingSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivSlogan) {
    this.rootView = rootView;
    this.ivSlogan = ivSlogan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPagingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPagingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; addView attaches the root afterwards solely when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_holder_paging_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPagingSuccessBinding bind(@NonNull View rootView) {
    int id;
    // If iv_slogan is missing, breaking out skips the return and falls through to the exception,
    // with id still set to R.id.iv_slogan for its message.
    missingId: {
      id = R.id.iv_slogan;
      ImageView ivSlogan = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogan == null) {
        break missingId;
      }

      // Casting assumes a FrameLayout root; any other root throws ClassCastException.
      return new ViewHolderPagingSuccessBinding((FrameLayout) rootView, ivSlogan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
