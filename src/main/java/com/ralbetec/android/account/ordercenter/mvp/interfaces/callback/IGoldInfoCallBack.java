/*
 * Callback contract whose single hook delivers the user's gold balance as a plain int.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 获取用户金豆余额
 */
public interface IGoldInfoCallBack extends ICallBack {

    void onGoldInfo(int gold);

}
