package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * Describe: 创建后购买小票回调
 */
public interface ICreateInAppReceiptData extends ICallBack {

    /**
     * 创建InApp小票成功
     */
    void onCreateInAppReceiptData();

}
