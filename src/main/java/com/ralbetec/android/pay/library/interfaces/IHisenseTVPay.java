/*
 * Contract for a pay module that fetches entrust info, gets a pay URL and starts querying the
 * result, resets an order's pay status, and releases itself.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.pay.library.bean.HisenseTvPayParamsInfo;
import com.ralbetec.android.pay.library.bean.HisenseTvPayUsrEntrust;

public interface IHisenseTVPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;
    void getEntrustInfo(HisenseTvPayParamsInfo info,IQueryCallback<HisenseTvPayUsrEntrust> dataCallback);
    /**
     * Takes two callbacks: a String-typed IQueryCallback and an IOnPayResultListener for order
     * info.
     */
    void getPayUrlAndStartQueryResult(HisenseTvPayParamsInfo paramsInfo, IQueryCallback<String> dataCallback,IOnPayResultListener orderInfoCallback);
    /**
     * The callback is raw-typed, so its result type is not fixed here.
     */
    void resetPayStatus(String orderId,IQueryCallback dataCallback);
    void retryCheckPermission();
    void release();
}
