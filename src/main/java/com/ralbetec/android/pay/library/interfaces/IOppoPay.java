/*
 * Contract that OppoPayAssistHelper looks for under "PAY_OPPO" before it forwards pay, status and
 * interrupt calls.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface IOppoPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    void pay(Activity activity, OrderBean orderBean, IOnPayResultListener listener);

 }
