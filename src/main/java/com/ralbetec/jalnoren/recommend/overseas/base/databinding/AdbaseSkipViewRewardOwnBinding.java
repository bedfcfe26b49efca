/*
 * Binds the adbase_skip_view_reward_own layout, whose root LinearLayout also serves as llSkip and
 * holds one required AutoTextView with the id time. inflate inflates the layout unattached,
 * optionally adds it to parent, and passes the root to bind, which throws if time is absent.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class AdbaseSkipViewRewardOwnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llSkip;

  @NonNull
  public final AutoTextView time;

  private AdbaseSkipViewRewardOwnBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llSkip, @NonNull AutoTextView time) {
    this.rootView = rootView;
    this.llSkip = llSkip;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseSkipViewRewardOwnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseSkipViewRewardOwnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adbase_skip_view_reward_own, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseSkipViewRewardOwnBinding bind(@NonNull View rootView) {
    // The root is used as llSkip directly; findChildViewById looks only below the root, so a
    // lookup could not return the root itself, and a non-LinearLayout root throws
    // ClassCastException.
    LinearLayout llSkip = (LinearLayout) rootView;

    // With a single lookup no labeled block is needed; a missing time view throws at once, naming
    // its resource.
    int id = R.id.time;
    AutoTextView time = ViewBindings.findChildViewById(rootView, id);
    if (time == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AdbaseSkipViewRewardOwnBinding((LinearLayout) rootView, llSkip, time);
  }
}
