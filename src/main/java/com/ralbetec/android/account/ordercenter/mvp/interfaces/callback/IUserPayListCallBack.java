/*
 * Callback contract extending ICallBack whose single hook delivers the user's payment channels as
 * a raw List.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

/**
 * Describe: 支付渠道List回调
 */
public interface IUserPayListCallBack extends ICallBack {
    void onUserPayList(List payChannelList);
}
