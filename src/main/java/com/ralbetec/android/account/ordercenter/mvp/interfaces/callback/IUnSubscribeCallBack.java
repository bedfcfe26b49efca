/*
 * Callback contract extending ICallBack with a single no-argument hook signalling unsubscription.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 取消订阅回调
 */
public interface IUnSubscribeCallBack extends ICallBack {

    void onUnSubscribe();

}
