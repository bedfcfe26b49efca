/*
 * Callback contract extending ICallBack whose single hook delivers payment channels as a raw,
 * untyped List.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

/**
 * Describe: 获取支付渠道
 */
public interface IPayChannelCallback extends ICallBack {

    void onPayChannels(List list);

}
