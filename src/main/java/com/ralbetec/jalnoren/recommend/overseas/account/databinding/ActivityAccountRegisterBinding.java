/*
 * Wraps the views of the registration layout so callers reach them as typed fields: the toolbar
 * and back icon, four IconEditText inputs, and the remaining text views. inflate builds the tree
 * and hands its root to bind. bind looks up all thirteen children by id in a fixed order and
 * throws with the name of the first missing id, so an instance is created only when every child
 * exists.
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
import com.ralbetec.jalnoren.recommend.overseas.account.member.widgets.PressSpanTextView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.editview.IconEditText;

public final class ActivityAccountRegisterBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. bind casts the root to ConstraintLayout, so the top
   * element of the layout must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final PressSpanTextView tvAccountLogin;

  @NonNull
  public final TextView tvBtnRegister;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvGetVerificationCode;

  @NonNull
  public final PressSpanTextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after all thirteen lookups have returned non-null views.
   */
  private ActivityAccountRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull IconEditText ietEmail, @NonNull IconEditText ietPasswordFirst,
      @NonNull IconEditText ietPasswordSecond, @NonNull IconEditText ietVerificationCode,
      @NonNull ImageView ivBack, @NonNull PressSpanTextView tvAccountLogin,
      @NonNull TextView tvBtnRegister, @NonNull TextView tvErrorTip,
      @NonNull TextView tvGetVerificationCode, @NonNull PressSpanTextView tvProtocol,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.ietEmail = ietEmail;
    this.ietPasswordFirst = ietPasswordFirst;
    this.ietPasswordSecond = ietPasswordSecond;
    this.ietVerificationCode = ietVerificationCode;
    this.ivBack = ivBack;
    this.tvAccountLogin = tvAccountLogin;
    this.tvBtnRegister = tvBtnRegister;
    this.tvErrorTip = tvErrorTip;
    this.tvGetVerificationCode = tvGetVerificationCode;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container layout params and is not attached. The caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static ActivityAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps root as the inflated layout. With
    // true, the inflater would return the parent, and bind would search that instead.
    View root = inflater.inflate(R.layout.activity_account_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the member-center binding, this layout has no includes, so every field is a plain view
   * taken directly from its lookup.
   */
  @NonNull
  public static ActivityAccountRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id holding the id that was
    // just searched.
    missingId: {
      id = R.id.edge_to_edge_bottom_holder;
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

      id = R.id.tv_account_login;
      PressSpanTextView tvAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_btn_register;
      TextView tvBtnRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnRegister == null) {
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

      id = R.id.tv_protocol;
      PressSpanTextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast still throws ClassCastException if the
      // top view is not a ConstraintLayout.
      return new ActivityAccountRegisterBinding((ConstraintLayout) rootView,
          edgeToEdgeBottomHolder, flToolbar, ietEmail, ietPasswordFirst, ietPasswordSecond,
          ietVerificationCode, ivBack, tvAccountLogin, tvBtnRegister, tvErrorTip,
          tvGetVerificationCode, tvProtocol, tvTitle);
    }
    // For example, if iet_password_second were missing, the first four lookups pass and id becomes
    // R.id.iet_password_second. The message then ends with that entry's full resource name, of the
    // form package:id/iet_password_second.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
