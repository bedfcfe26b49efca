/*
 * Receives the created OrderBean, and inherits onError and handleError for failures.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.pay.OrderBean;

public interface OnVipCreateOrderCallback extends OnBaseCallback {
    void onOrderCreated(OrderBean orderBean);
}
