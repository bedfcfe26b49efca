/*
 * Holds typed references to the views of the activity_account_info layout, so callers reach them
 * without repeated lookups. Callers get an instance from inflate, which builds the layout and
 * passes its root to bind, or call bind directly on a tree already inflated from that layout. bind
 * looks up every required child by id and only then builds the binding, so every public field is
 * non-null once an instance exists. If any child is absent, bind throws an exception that names
 * the first id it could not find.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView;

/**
 * The constructor is private, so instances come only from the static factories. Every field is
 * final and is set once.
 */
public final class ActivityAccountInfoBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts it to ConstraintLayout, so the
   * layout root must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flToolbar;

  @NonNull
  public final ImageView ivAccountCancelArrow;

  @NonNull
  public final ImageView ivAccountCancelIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivLoginoutArrow;

  @NonNull
  public final ImageView ivLoginoutIcon;

  @NonNull
  public final ImageView ivModifyPasswordArrow;

  @NonNull
  public final ImageView ivModifyPasswordIcon;

  @NonNull
  public final RatioImageView ivPersonCover;

  @NonNull
  public final ImageView ivPersonVip;

  @NonNull
  public final RelativeLayout llAccountCancel;

  @NonNull
  public final RelativeLayout llLoginout;

  @NonNull
  public final RelativeLayout llModifyPassword;

  @NonNull
  public final TextView tvAccountName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only stores views that bind has already found and null-checked. It does no lookups or checks
   * of its own.
   */
  private ActivityAccountInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flToolbar, @NonNull ImageView ivAccountCancelArrow,
      @NonNull ImageView ivAccountCancelIcon, @NonNull ImageView ivBack, @NonNull ImageView ivBg,
      @NonNull ImageView ivLoginoutArrow, @NonNull ImageView ivLoginoutIcon,
      @NonNull ImageView ivModifyPasswordArrow, @NonNull ImageView ivModifyPasswordIcon,
      @NonNull RatioImageView ivPersonCover, @NonNull ImageView ivPersonVip,
      @NonNull RelativeLayout llAccountCancel, @NonNull RelativeLayout llLoginout,
      @NonNull RelativeLayout llModifyPassword, @NonNull TextView tvAccountName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flToolbar = flToolbar;
    this.ivAccountCancelArrow = ivAccountCancelArrow;
    this.ivAccountCancelIcon = ivAccountCancelIcon;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
    this.ivLoginoutArrow = ivLoginoutArrow;
    this.ivLoginoutIcon = ivLoginoutIcon;
    this.ivModifyPasswordArrow = ivModifyPasswordArrow;
    this.ivModifyPasswordIcon = ivModifyPasswordIcon;
    this.ivPersonCover = ivPersonCover;
    this.ivPersonVip = ivPersonVip;
    this.llAccountCancel = llAccountCancel;
    this.llLoginout = llLoginout;
    this.llModifyPassword = llModifyPassword;
    this.tvAccountName = tvAccountName;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root stored at construction, the same instance on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the new layout root rather than the
    // parent. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_account_info, parent, false);
    // The root is attached by hand after inflation. parent must be non-null whenever
    // attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountInfoBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it holds exactly the view that was not found.
    int id;
    // Each lookup breaks out of this labelled block at the first null and skips the rest. Checks
    // run in declaration order, so if both iv_back and tv_title were absent, only iv_back would be
    // reported.
    missingId: {
      id = R.id.fl_toolbar;
      // findChildViewById searches the descendants of rootView, not rootView itself. A view of a
      // different class at this id would fail the generic cast on assignment.
      FrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.iv_account_cancel_arrow;
      ImageView ivAccountCancelArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountCancelArrow == null) {
        break missingId;
      }

      id = R.id.iv_account_cancel_icon;
      ImageView ivAccountCancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountCancelIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_loginout_arrow;
      ImageView ivLoginoutArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginoutArrow == null) {
        break missingId;
      }

      id = R.id.iv_loginout_icon;
      ImageView ivLoginoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginoutIcon == null) {
        break missingId;
      }

      id = R.id.iv_modify_password_arrow;
      ImageView ivModifyPasswordArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivModifyPasswordArrow == null) {
        break missingId;
      }

      id = R.id.iv_modify_password_icon;
      ImageView ivModifyPasswordIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivModifyPasswordIcon == null) {
        break missingId;
      }

      id = R.id.iv_person_cover;
      RatioImageView ivPersonCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonCover == null) {
        break missingId;
      }

      id = R.id.iv_person_vip;
      ImageView ivPersonVip = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonVip == null) {
        break missingId;
      }

      id = R.id.ll_account_cancel;
      RelativeLayout llAccountCancel = ViewBindings.findChildViewById(rootView, id);
      if (llAccountCancel == null) {
        break missingId;
      }

      id = R.id.ll_loginout;
      RelativeLayout llLoginout = ViewBindings.findChildViewById(rootView, id);
      if (llLoginout == null) {
        break missingId;
      }

      id = R.id.ll_modify_password;
      RelativeLayout llModifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (llModifyPassword == null) {
        break missingId;
      }

      id = R.id.tv_account_name;
      TextView tvAccountName = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivityAccountInfoBinding((ConstraintLayout) rootView, flToolbar,
          ivAccountCancelArrow, ivAccountCancelIcon, ivBack, ivBg, ivLoginoutArrow, ivLoginoutIcon,
          ivModifyPasswordArrow, ivModifyPasswordIcon, ivPersonCover, ivPersonVip, llAccountCancel,
          llLoginout, llModifyPassword, tvAccountName, tvTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout edit that drops or renames one of these ids fails here at bind time, not later as a
    // null dereference in calling code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
