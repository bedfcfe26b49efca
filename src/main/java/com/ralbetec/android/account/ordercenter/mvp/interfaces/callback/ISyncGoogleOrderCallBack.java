package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import com.ralbetec.android.account.ordercenter.bean.SyncTradeResultBean;

import java.util.List;

/**
 * Describe: 同步google购买订单回调
 */
public interface ISyncGoogleOrderCallBack extends ICallBack {

    /**
     * The server's result for each synced receipt.
     */
    void onSyncGoogleOrder(List<SyncTradeResultBean> syncTradeResultList);
}
