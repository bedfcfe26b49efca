package com.ralbetec.android.business2.usercenter.base.interfaces.payment;

/**
 * Description:  支付宝相关支付接口操作
 */
public interface IPaymentAliPay extends IPaymentBasePay {
}
