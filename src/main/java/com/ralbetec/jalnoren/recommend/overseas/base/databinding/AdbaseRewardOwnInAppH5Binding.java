/*
 * Binds the adbase_reward_own_in_app_h5 layout. The inflate overloads inflate it and hand the root
 * to bind, which finds three child views and returns them together with the root. The root is
 * exposed twice, through getRoot and as rlRoot, and both refer to the same AutoRelativeLayout
 * instance.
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

import com.airbnb.lottie.LottieAnimationView;
import com.ralbetec.jalnoren.recommend.overseas.base.R;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;

public final class AdbaseRewardOwnInAppH5Binding implements ViewBinding {
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final LinearLayout layError;

  @NonNull
  public final LottieAnimationView layLoading;

  @NonNull
  public final LinearLayout layWebview;

  @NonNull
  public final AutoRelativeLayout rlRoot;

  private AdbaseRewardOwnInAppH5Binding(@NonNull AutoRelativeLayout rootView,
      @NonNull LinearLayout layError, @NonNull LottieAnimationView layLoading,
      @NonNull LinearLayout layWebview, @NonNull AutoRelativeLayout rlRoot) {
    this.rootView = rootView;
    this.layError = layError;
    this.layLoading = layLoading;
    this.layWebview = layWebview;
    this.rlRoot = rlRoot;
  }

  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdbaseRewardOwnInAppH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdbaseRewardOwnInAppH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always receives the layout root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.adbase_reward_own_in_app_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdbaseRewardOwnInAppH5Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be named in the exception.
    int id;
    // If any of the three lookups fails, control jumps past the return to the throw, with id
    // naming the missing view.
    missingId: {
      id = R.id.lay_error;
      LinearLayout layError = ViewBindings.findChildViewById(rootView, id);
      if (layError == null) {
        break missingId;
      }

      id = R.id.lay_loading;
      LottieAnimationView layLoading = ViewBindings.findChildViewById(rootView, id);
      if (layLoading == null) {
        break missingId;
      }

      id = R.id.lay_webview;
      LinearLayout layWebview = ViewBindings.findChildViewById(rootView, id);
      if (layWebview == null) {
        break missingId;
      }

      // The root layout itself is the rl_root view.
      AutoRelativeLayout rlRoot = (AutoRelativeLayout) rootView;

      // rootView and rlRoot are the same object; it is cast rather than found, since
      // findChildViewById searches only the root's descendants, and the cast throws
      // ClassCastException if the root is not an AutoRelativeLayout.
      return new AdbaseRewardOwnInAppH5Binding((AutoRelativeLayout) rootView, layError, layLoading,
          layWebview, rlRoot);
    }
    // Reached only through a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
