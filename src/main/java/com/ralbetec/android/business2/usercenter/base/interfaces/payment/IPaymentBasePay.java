package com.ralbetec.android.business2.usercenter.base.interfaces.payment;

/**
 * Description:  支付相关支付接口操作
 */
public interface IPaymentBasePay {}
