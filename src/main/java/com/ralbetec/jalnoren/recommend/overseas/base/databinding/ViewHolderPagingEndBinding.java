/*
 * Binds the paging end footer layout, a FrameLayout root with a single slogan image. inflate
 * creates the views and calls bind, which looks up iv_slogan and builds the holder, or throws when
 * the image is absent.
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

public final class ViewHolderPagingEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivSlogan;

  private ViewHolderPagingEndBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivSlogan) {
    this.rootView = rootView;
    this.ivSlogan = ivSlogan;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPagingEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPagingEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params during inflation; the root is added to it separately and
    // only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_paging_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPagingEndBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block and skips construction; the code after the block
    // builds the NullPointerException message from the resource name of id.
    missingId: {
      id = R.id.iv_slogan;
      ImageView ivSlogan = ViewBindings.findChildViewById(rootView, id);
      if (ivSlogan == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ViewHolderPagingEndBinding((FrameLayout) rootView, ivSlogan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
