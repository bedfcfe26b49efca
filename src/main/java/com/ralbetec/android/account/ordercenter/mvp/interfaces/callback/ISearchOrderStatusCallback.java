package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;

/**
 * Describe: 查询订单信息结果回调
 */
public interface ISearchOrderStatusCallback extends ICallBack {

    /**
     * 查询订单
     *
     * @param tradeNo    TradeNo
     * @param merchantNo MerchantNo
     */
    void onSearchOrderStatus(String tradeNo, String merchantNo, int apiSource);

    /**
     * 查询订单状态结果回调
     *
     * @param orderStatusBean 订单结果
     */
    void onSearchOrderStatusResult(OrderStatusBean orderStatusBean, int apiSource);
}
