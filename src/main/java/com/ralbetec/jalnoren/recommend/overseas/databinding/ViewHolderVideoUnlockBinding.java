/*
 * Binds the unlock layout, a FrameLayout root with one LinearLayout child, to a typed reference.
 * Either inflate overload ends in bind, which finds that child by id or throws naming the id.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderVideoUnlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llUnlock;

  /**
   * Private; bind calls it only once llUnlock has been found, so the field is never null.
   */
  private ViewHolderVideoUnlockBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llUnlock) {
    this.rootView = rootView;
    this.llUnlock = llUnlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVideoUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params but leaves attaching to the next step, so the
    // returned view is the layout's own root.
    View root = inflater.inflate(R.layout.view_holder_video_unlock, parent, false);
    // A null parent here with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVideoUnlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view that is missing.
    int id;
    // Only ll_unlock is checked, so a break always reports that id.
    missingId: {
      id = R.id.ll_unlock;
      LinearLayout llUnlock = ViewBindings.findChildViewById(rootView, id);
      if (llUnlock == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout.
      return new ViewHolderVideoUnlockBinding((FrameLayout) rootView, llUnlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
