/*
 * Contract for a pay module with an SDK setup bound to an Activity, separate from init, then
 * one-off and subscription payment for an OrderBean.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface ILenovoPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    /**
     * Unlike init, this takes an Activity and reports through its own IInitResultListener.
     */
    void initSDK(Activity activity, IInitResultListener initListener);
    
    void pay(Activity activity, OrderBean orderBean, IOnPayResultListener listener);

    void paySubscribe(Activity activity, String productId, OrderBean orderBean, IOnPayResultListener listener);
}
