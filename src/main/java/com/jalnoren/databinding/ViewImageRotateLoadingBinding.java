/*
 * Binds the view_image_rotate_loading layout into a parent the caller supplies. inflate uses the
 * two-argument inflate, which attaches the inflated content to parent, and then binds parent
 * itself. As a result, getRoot returns that parent, not a view created from the layout. bind
 * searches the given view's children for loading_img or throws.
 */
package com.jalnoren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.R;

public final class ViewImageRotateLoadingBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView loadingImg;

  private ViewImageRotateLoadingBinding(@NonNull View rootView, @NonNull ImageView loadingImg) {
    this.rootView = rootView;
    this.loadingImg = loadingImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageRotateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views are attached to it and it becomes the
    // binding's root. A null fails here with a named exception.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_image_rotate_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewImageRotateLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_img;
      ImageView loadingImg = ViewBindings.findChildViewById(rootView, id);
      if (loadingImg == null) {
        break missingId;
      }

      return new ViewImageRotateLoadingBinding(rootView, loadingImg);
    }
    // Only loading_img is required; when it is absent, its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
