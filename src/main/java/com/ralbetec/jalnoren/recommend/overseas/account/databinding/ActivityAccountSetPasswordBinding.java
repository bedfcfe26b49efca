/*
 * Binds the views of the set-password layout to typed fields, so callers reach them without their
 * own lookups. Both inflate overloads end in bind. bind checks thirteen required child ids in a
 * fixed order and either builds the binding or throws naming the first id that is absent. Every
 * field is public and final and is set once in the private constructor, so a binding either holds
 * every view or is never created.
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
import com.ralbetec.jalnoren.recommend.overseas.base.widget.editview.IconEditText;

public final class ActivityAccountSetPasswordBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which is typed as ConstraintLayout because bind
   * casts the inflated root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final IconEditText ietEmail;

  @NonNull
  public final IconEditText ietPasswordFirst;

  @NonNull
  public final IconEditText ietPasswordSecond;

  @NonNull
  public final IconEditText ietVerificationCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvBtnRegister;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvGetVerificationCode;

  @NonNull
  public final TextView tvPageTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create a binding; its arguments arrive already checked
   * non-null and in the same order as the fields.
   */
  private ActivityAccountSetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull IconEditText ietEmail, @NonNull IconEditText ietPasswordFirst,
      @NonNull IconEditText ietPasswordSecond, @NonNull IconEditText ietVerificationCode,
      @NonNull ImageView ivBack, @NonNull TextView tvBtnRegister, @NonNull TextView tvEmail,
      @NonNull TextView tvErrorTip, @NonNull TextView tvGetVerificationCode,
      @NonNull TextView tvPageTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.ietEmail = ietEmail;
    this.ietPasswordFirst = ietPasswordFirst;
    this.ietPasswordSecond = ietPasswordSecond;
    this.ietVerificationCode = ietVerificationCode;
    this.ivBack = ivBack;
    this.tvBtnRegister = tvBtnRegister;
    this.tvEmail = tvEmail;
    this.tvErrorTip = tvErrorTip;
    this.tvGetVerificationCode = tvGetVerificationCode;
    this.tvPageTitle = tvPageTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call; the binding holds no other state that could
    // change.
    return rootView;
  }

  @NonNull
  public static ActivityAccountSetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without parent layout params and
    // left unattached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountSetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it returns the layout's own root rather than parent,
    // which is what bind needs; parent is still passed so the root receives layout params suited
    // to it.
    View root = inflater.inflate(R.layout.activity_account_set_password, parent, false);
    // Attaching is done by hand; a true flag with a null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountSetPasswordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names its id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on a break it still holds the id that failed.
      // Lookups run top to bottom, so if both tv_email and tv_title are absent, the error names
      // tv_email.
      id = R.id.edge_to_edge_bottom_holder;
      // A missing id gives null here instead of an exception, which is why each lookup is followed
      // by its own null check.
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iet_email;
      IconEditText ietEmail = ViewBindings.findChildViewById(rootView, id);
      if (ietEmail == null) {
        break missingId;
      }

      id = R.id.iet_password_first;
      IconEditText ietPasswordFirst = ViewBindings.findChildViewById(rootView, id);
      if (ietPasswordFirst == null) {
        break missingId;
      }

      id = R.id.iet_password_second;
      IconEditText ietPasswordSecond = ViewBindings.findChildViewById(rootView, id);
      if (ietPasswordSecond == null) {
        break missingId;
      }

      id = R.id.iet_verification_code;
      IconEditText ietVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (ietVerificationCode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_btn_register;
      TextView tvBtnRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRegister == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_get_verification_code;
      TextView tvGetVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetVerificationCode == null) {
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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new ActivityAccountSetPasswordBinding((ConstraintLayout) rootView,
          edgeToEdgeBottomHolder, flToolbar, ietEmail, ietPasswordFirst, ietPasswordSecond,
          ietVerificationCode, ivBack, tvBtnRegister, tvEmail, tvErrorTip, tvGetVerificationCode,
          tvPageTitle, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so the message ends in id/tv_error_tip instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
