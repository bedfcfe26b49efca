/*
 * Contract that QrCodePayAssistHelper looks for under "PAY_QRCODE".
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface IQrCodePay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;
    /**
     * QrCodePayAssistHelper sets autoRenew to true for plain subscriptions and false for aggregate
     * ones.
     */
    void payForSubscription(String payChannelCmId, int payAmount, String sign, int signType, boolean autoRenew, String goodName, IQrCodePayResultListener listener);
    void pay(String orderNo, int amount, String payChannelCmId, int channelId, String sign, String description, IQrCodePayResultListener listener);
}
