package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.OrderStatusBean;

/**
 * Describe: 查询订阅信息结果回调
 */
public interface ISearchSubscribeStatusCallback extends ICallBack {

    /**
     * 查询订阅结果
     *
     * @param orderStatusBean 结果
     */
    void onSearchSubscribeStatusResult(OrderStatusBean orderStatusBean, int apiSource);

    /**
     * 查询订阅结果
     *
     * @param result      订阅结果
     * @param tradeStatus 订单状态
     */
    void onSearchSubscribeStatus(int result, String tradeStatus, int apiSource);

}
