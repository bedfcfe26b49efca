/*
 * Binds the tip layout, a FrameLayout root holding one text view, to a typed reference. The
 * inflate overloads funnel into bind, which finds that text view or throws with its resource name.
 */
package com.ralbetec.jalnoren.recommend.overseas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.R;

public final class ViewHolderVideoTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMemoryTip;

  /**
   * Only bind constructs this, after confirming tvMemoryTip exists under the root.
   */
  private ViewHolderVideoTipBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvMemoryTip) {
    this.rootView = rootView;
    this.tvMemoryTip = tvMemoryTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderVideoTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderVideoTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching is a separate step, so bind gets the inflated
    // root.
    View root = inflater.inflate(R.layout.view_holder_video_tip, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderVideoTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the required view that is missing.
    int id;
    // A break here can only mean tv_memory_tip is absent.
    missingId: {
      id = R.id.tv_memory_tip;
      TextView tvMemoryTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryTip == null) {
        break missingId;
      }

      // Throws ClassCastException when the root view is not a FrameLayout.
      return new ViewHolderVideoTipBinding((FrameLayout) rootView, tvMemoryTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
