/*
 * Callback contract for paying a gold order; the success and failure hooks both carry a message
 * and the order id involved.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 支付金豆订单回调
 */
public interface IPayGoldOrderCallBack extends ICallBack {

    void onPayGoldOrderSuccess(String msg, String orderId);

    void onPayGoldOrderFailure(String msg, String orderId);
}
