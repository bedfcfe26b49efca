/*
 * Binds the view_holder_page_error_audio layout, which has one more child than the empty-state
 * binding: a tvRetry text view. inflate turns the layout resource into a view tree and passes its
 * root to bind. bind fetches the four required children by id and either returns them as public
 * fields or throws, naming the first absent one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.base.R;

/**
 * A view binding object for the {@code view_holder_page_error_audio} layout.
 */
public final class ViewHolderPageErrorAudioBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns this same instance on every call.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final TextView tvTips;

  private ViewHolderPageErrorAudioBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivState, @NonNull TextView tvRetry,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivState = ivState;
    this.tvRetry = tvRetry;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderPageErrorAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and no attachment, so the root gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderPageErrorAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_holder_page_error_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderPageErrorAudioBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // The four lookups run in order: iv_back, iv_state, tv_retry, tv_tips. If, say, tv_retry is
    // absent, id still holds R.id.tv_retry when the break exits the block, so the error names
    // tv_retry and tv_tips is never searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ViewHolderPageErrorAudioBinding((RelativeLayout) rootView, ivBack, ivState,
          tvRetry, tvTips);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // which view is missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
