/*
 * Contract for a pay module that creates a short key URL, syncs payment flow info, polls for
 * payment and releases itself, using request and result types nested in MiTVPayParams.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.pay.library.bean.MiTVPayParams;

public interface IMiTVPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;
    void createShortKeyUrl(MiTVPayParams.CreateShortKeyParams params, IQueryCallback<MiTVPayParams.CreateShortKeyResult> queryCallback);
    void synPaymentFlowInfo(MiTVPayParams.SynPaymentParam param, IQueryCallback queryCallback);
    /**
     * Polling results arrive through IOnPayResultListener rather than IQueryCallback.
     */
    void startPaymentPolling(MiTVPayParams.QueryPayParams params, IOnPayResultListener queryResultCallback);
    void release();
}
