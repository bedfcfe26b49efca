package com.ralbetec.android.business2.usercenter.base.interfaces.payment;

/**
 * Description:  银行卡快捷支付相关支付接口操作
 */
public interface IPaymentBankPay extends IPaymentBasePay {
}
