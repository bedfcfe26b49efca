/*
 * Callback contract extending ICallBack whose single hook delivers order information as a raw,
 * untyped List.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

/**
 * Describe: 获取订单信息
 */
public interface IOrderInfoListCallBack extends ICallBack {

    void onOrderInfoList(List list);

}
