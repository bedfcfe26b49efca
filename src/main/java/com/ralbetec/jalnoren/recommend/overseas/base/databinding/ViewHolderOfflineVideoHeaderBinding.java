/*
 * Connects the layout R.layout.view_holder_offline_video_header to a binding that holds its
 * LinearLayout root and one required TextView, videoNumTv. Both inflate overloads end in bind,
 * which finds that TextView by id. If it is absent, bind throws instead of returning a binding.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

public final class ViewHolderOfflineVideoHeaderBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to LinearLayout. A root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoNumTv;

  private ViewHolderOfflineVideoHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView videoNumTv) {
    this.rootView = rootView;
    this.videoNumTv = videoNumTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderOfflineVideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not resolved and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderOfflineVideoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout parameters. Attaching happens through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.view_holder_offline_video_header, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderOfflineVideoHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // video_num_tv is the only required child, so it is the only id a failure can name.
      id = R.id.video_num_tv;
      TextView videoNumTv = ViewBindings.findChildViewById(rootView, id);
      if (videoNumTv == null) {
        break missingId;
      }

      return new ViewHolderOfflineVideoHeaderBinding((LinearLayout) rootView, videoNumTv);
    }
    // getResourceName turns the failed id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
