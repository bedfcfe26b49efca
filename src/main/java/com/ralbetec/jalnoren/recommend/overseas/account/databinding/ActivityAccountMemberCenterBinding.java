/*
 * Wraps the views of the member-center layout in one object, so callers reach each view through a
 * typed field instead of looking it up by id. Either inflate overload builds the view tree and
 * hands its root to bind. bind finds every required child by id, turns the three included
 * sub-layouts into their own binding objects, and passes everything to the private constructor. If
 * any lookup comes back null, bind stops at that id and throws with its resource name, so an
 * instance exists only when all twenty-four children were found.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundLinearLayout;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundTextView;
import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.widget.CustomerScrollStateView;
import com.ralbetec.jalnoren.recommend.overseas.base.widget.scrollview.ObserveStateNestScrollView;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;
import com.taldavex.magina.autolayout.widget.AutoRelativeLayout;
import com.taldavex.magina.autolayout.widget.AutoTextView;

public final class ActivityAccountMemberCenterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. Its type is AutoRelativeLayout because bind
   * casts the root to that class, so the top element of the layout must be one.
   */
  @NonNull
  private final AutoRelativeLayout rootView;

  @NonNull
  public final View edgeToEdgeBottomHolder;

  @NonNull
  public final FrameLayout flLoading;

  @NonNull
  public final AutoRoundLinearLayout flSubscribeFloatBtn;

  @NonNull
  public final AutoFrameLayout flToolbar;

  /**
   * This is not a view but the binding of an included sub-layout, and so are
   * includeVipRightsSpread and layoutOffShelf. The children of that include are reached through
   * its own fields; bind here only finds the include's root.
   */
  @NonNull
  public final WidgetHolderOrderManagementBinding includeOrderManagement;

  @NonNull
  public final WidgetHolderVipRightsSpreadsBinding includeVipRightsSpread;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CustomerScrollStateView ivCustomer;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final AutoRoundImageView ivTitle;

  @NonNull
  public final ActivityAccountVipOffShelfBinding layoutOffShelf;

  @NonNull
  public final AutoLinearLayout llAutoRenewal;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final ObserveStateNestScrollView nsv;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvVipPackage;

  @NonNull
  public final AutoTextView tvAutoRenewalAgreement;

  @NonNull
  public final AutoTextView tvPrivacyPolicy;

  @NonNull
  public final AutoTextView tvRestore;

  @NonNull
  public final TextView tvRetry;

  @NonNull
  public final AutoRoundTextView tvSubscribeFloatBtn;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final AutoTextView tvUserAgreement;

  /**
   * Private, so bind is the only way to create an instance, and each argument has already been
   * checked against null before it arrives here.
   */
  private ActivityAccountMemberCenterBinding(@NonNull AutoRelativeLayout rootView,
      @NonNull View edgeToEdgeBottomHolder, @NonNull FrameLayout flLoading,
      @NonNull AutoRoundLinearLayout flSubscribeFloatBtn, @NonNull AutoFrameLayout flToolbar,
      @NonNull WidgetHolderOrderManagementBinding includeOrderManagement,
      @NonNull WidgetHolderVipRightsSpreadsBinding includeVipRightsSpread,
      @NonNull ImageView ivBack, @NonNull CustomerScrollStateView ivCustomer,
      @NonNull ImageView ivState, @NonNull AutoRoundImageView ivTitle,
      @NonNull ActivityAccountVipOffShelfBinding layoutOffShelf,
      @NonNull AutoLinearLayout llAutoRenewal, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llError, @NonNull ObserveStateNestScrollView nsv,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvVipPackage,
      @NonNull AutoTextView tvAutoRenewalAgreement, @NonNull AutoTextView tvPrivacyPolicy,
      @NonNull AutoTextView tvRestore, @NonNull TextView tvRetry,
      @NonNull AutoRoundTextView tvSubscribeFloatBtn, @NonNull TextView tvTips,
      @NonNull AutoTextView tvUserAgreement) {
    this.rootView = rootView;
    this.edgeToEdgeBottomHolder = edgeToEdgeBottomHolder;
    this.flLoading = flLoading;
    this.flSubscribeFloatBtn = flSubscribeFloatBtn;
    this.flToolbar = flToolbar;
    this.includeOrderManagement = includeOrderManagement;
    this.includeVipRightsSpread = includeVipRightsSpread;
    this.ivBack = ivBack;
    this.ivCustomer = ivCustomer;
    this.ivState = ivState;
    this.ivTitle = ivTitle;
    this.layoutOffShelf = layoutOffShelf;
    this.llAutoRenewal = llAutoRenewal;
    this.llContent = llContent;
    this.llError = llError;
    this.nsv = nsv;
    this.pbLoading = pbLoading;
    this.rvVipPackage = rvVipPackage;
    this.tvAutoRenewalAgreement = tvAutoRenewalAgreement;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvRestore = tvRestore;
    this.tvRetry = tvRetry;
    this.tvSubscribeFloatBtn = tvSubscribeFloatBtn;
    this.tvTips = tvTips;
    this.tvUserAgreement = tvUserAgreement;
  }

  /**
   * Returns the view bind received, cast to AutoRelativeLayout. It is the top of the bound tree
   * and the view to attach or show.
   */
  @Override
  @NonNull
  public AutoRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere. The caller must place getRoot() into a window or parent itself.
   */
  @NonNull
  public static ActivityAccountMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root, and
    // attaching is done separately below. With true, the inflater would return the parent rather
    // than the new root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_account_member_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of activity_account_member_center, or any tree with the same ids whose top
   * view is an AutoRelativeLayout. Lookups run in a fixed order, and each result must be non-null
   * before the next search starts.
   */
  @NonNull
  public static ActivityAccountMemberCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets every failed lookup jump straight past the return to the throw
    // below, with id still holding the id that was just searched.
    missingId: {
      // id is set before each search rather than after it, because the error message is built from
      // whatever value id holds at the moment of the break.
      id = R.id.edge_to_edge_bottom_holder;
      View edgeToEdgeBottomHolder = ViewBindings.findChildViewById(rootView, id);
      if (edgeToEdgeBottomHolder == null) {
        break missingId;
      }

      id = R.id.fl_loading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      id = R.id.fl_subscribe_float_btn;
      AutoRoundLinearLayout flSubscribeFloatBtn = ViewBindings.findChildViewById(rootView, id);
      if (flSubscribeFloatBtn == null) {
        break missingId;
      }

      id = R.id.fl_toolbar;
      AutoFrameLayout flToolbar = ViewBindings.findChildViewById(rootView, id);
      if (flToolbar == null) {
        break missingId;
      }

      id = R.id.include_order_management;
      // The included layout is found by its root id like any plain view, and a null fails the same
      // way. Only after that check is it wrapped by its own binding class.
      View includeOrderManagement = ViewBindings.findChildViewById(rootView, id);
      if (includeOrderManagement == null) {
        break missingId;
      }
      WidgetHolderOrderManagementBinding binding_includeOrderManagement = WidgetHolderOrderManagementBinding.bind(includeOrderManagement);

      id = R.id.include_vip_rights_spread;
      View includeVipRightsSpread = ViewBindings.findChildViewById(rootView, id);
      if (includeVipRightsSpread == null) {
        break missingId;
      }
      WidgetHolderVipRightsSpreadsBinding binding_includeVipRightsSpread = WidgetHolderVipRightsSpreadsBinding.bind(includeVipRightsSpread);

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_customer;
      CustomerScrollStateView ivCustomer = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomer == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = ViewBindings.findChildViewById(rootView, id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AutoRoundImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.layout_off_shelf;
      View layoutOffShelf = ViewBindings.findChildViewById(rootView, id);
      if (layoutOffShelf == null) {
        break missingId;
      }
      // As with the two includes above, the field stores this wrapper and not the found view, so
      // code using layoutOffShelf works through the nested binding's typed fields.
      ActivityAccountVipOffShelfBinding binding_layoutOffShelf = ActivityAccountVipOffShelfBinding.bind(layoutOffShelf);

      id = R.id.ll_auto_renewal;
      AutoLinearLayout llAutoRenewal = ViewBindings.findChildViewById(rootView, id);
      if (llAutoRenewal == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.nsv;
      ObserveStateNestScrollView nsv = ViewBindings.findChildViewById(rootView, id);
      if (nsv == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_vip_package;
      RecyclerView rvVipPackage = ViewBindings.findChildViewById(rootView, id);
      if (rvVipPackage == null) {
        break missingId;
      }

      id = R.id.tv_auto_renewal_agreement;
      AutoTextView tvAutoRenewalAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewalAgreement == null) {
        break missingId;
      }

      id = R.id.tv_privacy_policy;
      AutoTextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      AutoTextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_float_btn;
      AutoRoundTextView tvSubscribeFloatBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribeFloatBtn == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      AutoTextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast still throws ClassCastException if the
      // root is not an AutoRelativeLayout.
      return new ActivityAccountMemberCenterBinding((AutoRelativeLayout) rootView,
          edgeToEdgeBottomHolder, flLoading, flSubscribeFloatBtn, flToolbar,
          binding_includeOrderManagement, binding_includeVipRightsSpread, ivBack, ivCustomer,
          ivState, ivTitle, binding_layoutOffShelf, llAutoRenewal, llContent, llError, nsv,
          pbLoading, rvVipPackage, tvAutoRenewalAgreement, tvPrivacyPolicy, tvRestore, tvRetry,
          tvSubscribeFloatBtn, tvTips, tvUserAgreement);
    }
    // Reached only through a break, so id is the first id that was not found. For example, if
    // iv_back were missing, the six lookups before it pass, id is set to R.id.iv_back, the search
    // returns null, and getResourceName yields a full name ending in :id/iv_back for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers need no throws clause, and it propagates out of
    // both inflate overloads as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
