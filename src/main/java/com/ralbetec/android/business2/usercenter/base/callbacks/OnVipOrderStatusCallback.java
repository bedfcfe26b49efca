/*
 * Receives an order status bean together with an integer isTimeout value, and inherits base error
 * handling.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;

public interface OnVipOrderStatusCallback extends OnBaseCallback {

    void onOrderStatusLoaded(OrderStatusBean orderStatusBean,int isTimeout);
}
