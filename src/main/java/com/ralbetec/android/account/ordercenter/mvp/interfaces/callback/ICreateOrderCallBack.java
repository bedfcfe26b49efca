/*
 * Callback contract with three order-creation hooks: success delivers an OrderBean, failure a
 * message, and a third passes a raw code and result string pair.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 创建订单回调
 */
public interface ICreateOrderCallBack extends ICallBack {

    void onCreateOrderSuccess(OrderBean orderBean);

    void onCreateOrderResult(String code, String result);

    void onCreateOrderFailure(String msg);

}
