/*
 * Gives typed, non-null access to the nine child views of the activity_account_login_verification
 * layout: a VerifyCodeInputEditView, the toolbar and back button, and several TextView labels plus
 * a get-code button. inflate builds the layout and delegates to bind. bind looks up each id in
 * turn and constructs the binding only if all nine are found; otherwise it throws, naming the
 * first missing id.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.editview.VerifyCodeInputEditView;

/**
 * Fields are final and public, and are assigned once from views that bind has already checked.
 */
public final class ActivityAccountLoginVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A project widget type. The generic result of findChildViewById is cast on assignment, so a
   * view of another class at ciedv_input throws ClassCastException during bind.
   */
  @NonNull
  public final VerifyCodeInputEditView ciedvInput;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBtnGetVerificationCode;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVerificationTip;

  @NonNull
  public final TextView tvVerificationTitle;

  /**
   * Private constructor that only stores the views found by bind. It performs no checks itself.
   */
  private ActivityAccountLoginVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerifyCodeInputEditView ciedvInput, @NonNull FrameLayout flToolbar,
      @NonNull ImageView ivBack, @NonNull TextView tvBtnGetVerificationCode,
      @NonNull TextView tvErrorTip, @NonNull TextView tvPageTitle, @NonNull TextView tvTitle,
      @NonNull TextView tvVerificationTip, @NonNull TextView tvVerificationTitle) {
    this.rootView = rootView;
    this.ciedvInput = ciedvInput;
    this.flToolbar = flToolbar;
    this.ivBack = ivBack;
    this.tvBtnGetVerificationCode = tvBtnGetVerificationCode;
    this.tvErrorTip = tvErrorTip;
    this.tvPageTitle = tvPageTitle;
    this.tvTitle = tvTitle;
    this.tvVerificationTip = tvVerificationTip;
    this.tvVerificationTitle = tvVerificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountLoginVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountLoginVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind requires, rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_account_login_verification, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLoginVerificationBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the missing view for the
    // message.
    int id;
    // The first null breaks out of this block. With several ids missing, only the earliest in this
    // order is reported.
    missingId: {
      id = R.id.ciedv_input;
      VerifyCodeInputEditView ciedvInput = ViewBindings.findChildViewById(rootView, id);
      if (ciedvInput == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The resource name mixes case (tv_btn_get_VerificationCode), so the layout must keep that
      // exact spelling for the lookup to succeed.
      id = R.id.tv_btn_get_VerificationCode;
      TextView tvBtnGetVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnGetVerificationCode == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_verification_tip;
      TextView tvVerificationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationTip == null) {
        break missingId;
      }

      id = R.id.tv_verification_title;
      TextView tvVerificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationTitle == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityAccountLoginVerificationBinding((ConstraintLayout) rootView, ciedvInput,
          flToolbar, ivBack, tvBtnGetVerificationCode, tvErrorTip, tvPageTitle, tvTitle,
          tvVerificationTip, tvVerificationTitle);
    }
    // getResourceName maps the numeric id to its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here turns a missing id in the layout into an immediate, named error instead of
    // a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
