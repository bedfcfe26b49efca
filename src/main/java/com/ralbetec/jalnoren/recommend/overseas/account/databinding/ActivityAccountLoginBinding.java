/*
 * Binds the activity_account_login layout to typed, non-null fields: the toolbar and back button,
 * email and password inputs, login buttons, error and forgot-password text, and two
 * PressSpanTextView lines. inflate creates the layout and hands its root to bind; bind can also be
 * called on a tree already inflated from this layout. bind finds all thirteen required children by
 * id before constructing the binding. If one is absent it throws, naming that id, so an instance
 * that exists never has a null field.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.ralbetec.jalnoren.recommend.overseas.account.member.widgets.PressSpanTextView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.editview.IconEditText;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

/**
 * Cannot be constructed directly. The static inflate and bind methods are the only ways to get an
 * instance.
 */
public final class ActivityAccountLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so no widget-specific methods are available on it without a cast.
   */
  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flToolbar;

  /**
   * The email and password inputs are the project's IconEditText widget, not a plain EditText. A
   * different view class at either id fails the cast during bind.
   */
  @NonNull
  public final IconEditText ietEmail;

  @NonNull
  public final IconEditText ietPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBtnLoginGoogle;

  @NonNull
  public final RatioImageView rivTop;

  @NonNull
  public final PressSpanTextView tvAccountRegister;

  @NonNull
  public final TextView tvBtnLogin;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final PressSpanTextView tvProtocol;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, and called only by bind after every argument has passed its null check.
   */
  private ActivityAccountLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flToolbar,
      @NonNull IconEditText ietEmail, @NonNull IconEditText ietPassword, @NonNull ImageView ivBack,
      @NonNull LinearLayout llBtnLoginGoogle, @NonNull RatioImageView rivTop,
      @NonNull PressSpanTextView tvAccountRegister, @NonNull TextView tvBtnLogin,
      @NonNull TextView tvErrorTip, @NonNull TextView tvForgotPassword,
      @NonNull PressSpanTextView tvProtocol, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flToolbar = flToolbar;
    this.ietEmail = ietEmail;
    this.ietPassword = ietPassword;
    this.ivBack = ivBack;
    this.llBtnLoginGoogle = llBtnLoginGoogle;
    this.rivTop = rivTop;
    this.tvAccountRegister = tvAccountRegister;
    this.tvBtnLogin = tvBtnLogin;
    this.tvErrorTip = tvErrorTip;
    this.tvForgotPassword = tvForgotPassword;
    this.tvProtocol = tvProtocol;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself rather than the parent, which bind
    // needs. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_account_login, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountLoginBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so on a break it names the view that was missing.
    int id;
    // The first failed lookup breaks out of this block and skips all later checks. Only the
    // earliest missing id, in this order, is ever reported.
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

      id = R.id.iet_password;
      IconEditText ietPassword = ViewBindings.findChildViewById(rootView, id);
      if (ietPassword == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_btn_login_google;
      LinearLayout llBtnLoginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (llBtnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.riv_top;
      RatioImageView rivTop = ViewBindings.findChildViewById(rootView, id);
      if (rivTop == null) {
        break missingId;
      }

      id = R.id.tv_account_register;
      PressSpanTextView tvAccountRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountRegister == null) {
        break missingId;
      }

      id = R.id.tv_btn_login;
      TextView tvBtnLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvBtnLogin == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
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

      // Reached only when all thirteen lookups found a view. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityAccountLoginBinding((ConstraintLayout) rootView, edgeToEdgeBottomHolder,
          flToolbar, ietEmail, ietPassword, ivBack, llBtnLoginGoogle, rivTop, tvAccountRegister,
          tvBtnLogin, tvErrorTip, tvForgotPassword, tvProtocol, tvTitle);
    }
    // Converts the numeric id into its full resource name, for example of the form
    // package:id/entry, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast here turns a missing or renamed id in the layout into an immediate, named error
    // at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
