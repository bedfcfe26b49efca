/*
 * Payment service contract that only fixes its name to SERVICE_NAME_PAYMENT.
 */
package com.ralbetec.android.business2.usercenter.base.interfaces;

/**
 * desc   : 支付服务接口
 */
public interface IPayment extends IService {
    @Override
    default String getServiceName() {
        return SERVICE_NAME_PAYMENT;
    }
}
