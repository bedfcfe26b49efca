package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

/**
 * Describe: 同步google购买订单回调
 */
public interface ISyncGoogleOrderCallBack extends ICallBack {

    /**
     * Raw-typed list of sync results. The element type is not checked at compile time.
     */
    void onSyncGoogleOrder(List syncTradeResultList);
}
