/*
 * Inflates or wraps view_exo_player, whose root FrameLayout is also exposed as exoView. bind
 * therefore looks up no children and only checks the root for null and casts it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewExoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout exoView;

  private ViewExoPlayerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout exoView) {
    this.rootView = rootView;
    this.exoView = exoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewExoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, which bind casts. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_exo_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewExoPlayerBinding bind(@NonNull View rootView) {
    // No child lookup runs here, so this check is what keeps a null root from producing a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // exoView is the root itself, so exoView and getRoot() return the same object. A root that is
    // not a FrameLayout throws ClassCastException.
    FrameLayout exoView = (FrameLayout) rootView;

    return new ViewExoPlayerBinding((FrameLayout) rootView, exoView);
  }
}
