/*
 * Binds content inflated directly into a caller's container and exposes its one required child,
 * lastTimeTv; the container itself becomes the root, and binding fails with an exception naming
 * the id if the child is absent.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;

public final class ColorViewLastTimeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AutoRoundTextView lastTimeTv;

  private ColorViewLastTimeBinding(@NonNull View rootView,
      @NonNull AutoRoundTextView lastTimeTv) {
    this.rootView = rootView;
    this.lastTimeTv = lastTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewLastTimeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the resource's views to parent, so the following bind searches parent, which may
    // also hold views that were there before.
    inflater.inflate(R.layout.color_view_last_time, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewLastTimeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.last_time_tv;
      AutoRoundTextView lastTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lastTimeTv == null) {
        break missingId;
      }

      // No cast on rootView, so any View holding last_time_tv can serve as the root.
      return new ColorViewLastTimeBinding(rootView, lastTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
