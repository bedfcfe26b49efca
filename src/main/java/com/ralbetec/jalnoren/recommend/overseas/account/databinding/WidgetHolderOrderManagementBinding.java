/*
 * Binds an order-management layout, a LinearLayout root holding three AutoLinearLayout children:
 * llOrderManagement, llOrderRecover and llOrderRefund. Callers either inflate it or pass an
 * existing root to bind. bind checks the three ids in that order and builds the binding only when
 * all are found; otherwise it throws with the first missing id's name.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbetec.jalnoren.recommend.overseas.account.R;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

public final class WidgetHolderOrderManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoLinearLayout llOrderManagement;

  @NonNull
  public final AutoLinearLayout llOrderRecover;

  @NonNull
  public final AutoLinearLayout llOrderRefund;

  /**
   * Private; bind is the only caller and passes views already checked non-null.
   */
  private WidgetHolderOrderManagementBinding(@NonNull LinearLayout rootView,
      @NonNull AutoLinearLayout llOrderManagement, @NonNull AutoLinearLayout llOrderRecover,
      @NonNull AutoLinearLayout llOrderRefund) {
    this.rootView = rootView;
    this.llOrderManagement = llOrderManagement;
    this.llOrderRecover = llOrderRecover;
    this.llOrderRefund = llOrderRefund;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHolderOrderManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHolderOrderManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it hands back the layout root for bind; a true
    // attachToParent then calls addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_holder_order_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHolderOrderManagementBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which names its id.
    int id;
    missingId: {
      // If ll_order_recover and ll_order_refund are both missing, the error names
      // ll_order_recover, the earlier lookup.
      id = R.id.ll_order_management;
      AutoLinearLayout llOrderManagement = ViewBindings.findChildViewById(rootView, id);
      if (llOrderManagement == null) {
        break missingId;
      }

      id = R.id.ll_order_recover;
      AutoLinearLayout llOrderRecover = ViewBindings.findChildViewById(rootView, id);
      if (llOrderRecover == null) {
        break missingId;
      }

      id = R.id.ll_order_refund;
      AutoLinearLayout llOrderRefund = ViewBindings.findChildViewById(rootView, id);
      if (llOrderRefund == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even after all three
      // lookups passed.
      return new WidgetHolderOrderManagementBinding((LinearLayout) rootView, llOrderManagement,
          llOrderRecover, llOrderRefund);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
