/*
 * Holds the LinearLayout root of a header layout and the single TextView inside it, which is found
 * by id once, when bind runs. Both inflate overloads funnel into bind, and bind throws with that
 * id's resource name when the text view is absent.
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

public final class ViewHolderForbiddenVideoHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView videoNumTv;

  private ViewHolderForbiddenVideoHeaderBinding(@NonNull LinearLayout rootView,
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
  public static ViewHolderForbiddenVideoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderForbiddenVideoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Passing attachToParent as true with a null
    // parent fails at addView, so a parent must be given whenever attaching is requested.
    View root = inflater.inflate(R.layout.view_holder_forbidden_video_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderForbiddenVideoHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only one lookup guards this block, so a failure reported below always names video_num_tv.
    missingId: {
      id = R.id.video_num_tv;
      TextView videoNumTv = ViewBindings.findChildViewById(rootView, id);
      if (videoNumTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though the
      // child was found.
      return new ViewHolderForbiddenVideoHeaderBinding((LinearLayout) rootView, videoNumTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
