/*
 * Contract that WXPayAssistHelper looks for under "PAY_WX". It adds app-installed and pay-support
 * checks, which the helper turns into false when no module is found.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface IWXPay extends IBasePay {

    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    void pay(final OrderBean orderBean, IOnPayResultListener listener);

    boolean isWXAppInstalled();

    boolean isSupportWXPay();
}
