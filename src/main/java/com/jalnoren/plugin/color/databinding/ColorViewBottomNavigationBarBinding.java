/*
 * Binds the bottom navigation bar layout into a container the caller supplies. inflate places the
 * layout's views in parent and binds against parent. bind requires a single RecyclerView and
 * throws with its resource name when it is absent. getRoot therefore returns the caller's
 * container.
 */
package com.jalnoren.plugin.color.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.plugin.color.R;

/**
 * 底部导航栏
 */
public final class ColorViewBottomNavigationBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvBottomBar;

  private ColorViewBottomNavigationBarBinding(@NonNull View rootView,
      @NonNull RecyclerView rvBottomBar) {
    this.rootView = rootView;
    this.rvBottomBar = rvBottomBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorViewBottomNavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required. A null container fails here with a named message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the bar's views become children
    // of parent rather than getting a separate root.
    inflater.inflate(R.layout.color_view_bottom_navigation_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ColorViewBottomNavigationBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search runs below rootView only. A view with this id that is rootView itself would not
      // be found.
      id = R.id.rv_bottom_bar;
      RecyclerView rvBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomBar == null) {
        break missingId;
      }

      // The root is kept as a plain View, so any container type works.
      return new ColorViewBottomNavigationBarBinding(rootView, rvBottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
