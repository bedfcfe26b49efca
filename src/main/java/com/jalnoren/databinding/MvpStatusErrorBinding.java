/*
 * Gives typed access to the mvp_status_error layout: its root and two AutoTextView children.
 * inflate loads the layout detached, attaches it on request, and hands the root to bind. bind
 * casts the root, which doubles as loadingLayout, then looks up each child by id. It either
 * returns a fully populated binding or throws naming the first missing view.
 */
package com.jalnoren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalnoren.R;
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class MvpStatusErrorBinding implements ViewBinding {

  @NonNull
  private final AutoConstraintLayout rootView;

  @NonNull
  public final AutoConstraintLayout loadingLayout;

  @NonNull
  public final AutoTextView netErrInfo;

  @NonNull
  public final AutoTextView netTryAgain;

  private MvpStatusErrorBinding(@NonNull AutoConstraintLayout rootView,
      @NonNull AutoConstraintLayout loadingLayout, @NonNull AutoTextView netErrInfo,
      @NonNull AutoTextView netTryAgain) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.netErrInfo = netErrInfo;
    this.netTryAgain = netTryAgain;
  }

  @Override
  @NonNull
  public AutoConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MvpStatusErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MvpStatusErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mvp_status_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MvpStatusErrorBinding bind(@NonNull View rootView) {
    // id keeps the most recently requested id, so after a break out of the labeled block the
    // exception can name the view that was not found.
    int id;
    missingId: {
      AutoConstraintLayout loadingLayout = (AutoConstraintLayout) rootView;

      id = R.id.net_err_info;
      AutoTextView netErrInfo = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById returns null when no child has this id, which ends the lookups early.
      if (netErrInfo == null) {
        break missingId;
      }

      id = R.id.net_try_again;
      AutoTextView netTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (netTryAgain == null) {
        break missingId;
      }

      // Reached only when both children were found. Lookups run in order, so if both are absent
      // the message names net_err_info, not net_try_again.
      return new MvpStatusErrorBinding((AutoConstraintLayout) rootView, loadingLayout, netErrInfo,
          netTryAgain);
    }
    // getResourceName turns the numeric id into its full resource name for a readable error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
