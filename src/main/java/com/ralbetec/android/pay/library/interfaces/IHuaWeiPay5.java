/*
 * Contract for a pay module covering environment checks, one-off and subscription purchase,
 * purchase queries, opening a product's subscription screen, and order repair. Answers come back
 * through IQueryCallback, IOnPayResultListener or IRepairOrderCallBack.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

import java.util.List;

public interface IHuaWeiPay5 extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    /**
     * The isSub flag has the same role here as in pay.
     */
    void isEnvReady(Activity activity, boolean isSub, IQueryCallback<Boolean> dataCallback);

    void pay(Activity activity, boolean isSub, String skuDetail, String subProduct, String cycle, String token, int index, String payload, IOnPayResultListener listener);

    /**
     * dataCallback is raw-typed, so the contract fixes no result type.
     */
    void queryPurchases(Activity activity, String type, List<String> ids, String token, IQueryCallback dataCallback);

    void startIapSubscriptionActivity(String productId);

    void repairOrderProcess(Activity mActivity, IRepairOrderCallBack callBack);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
