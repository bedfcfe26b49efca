/*
 * Callback contract extending ICallBack whose single hook reports a Google order check with one
 * success flag.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 查询google购买订单回调
 */
public interface ICheckGoogleOrderCallback extends ICallBack {

    void onCheckGoogleOrder(boolean isSuccess);
}
