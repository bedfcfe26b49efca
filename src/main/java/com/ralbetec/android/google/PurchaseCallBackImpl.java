/*
 * Implements IOwnedPurchasesCallback by logging only. Success logs the size of the received map,
 * acknowledgement messages log the SKU and purchase token, and errors log the billing response
 * code and debug message.
 */
package com.ralbetec.android.google;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback;

import java.util.Map;

/**
 * Description
 */
public class PurchaseCallBackImpl implements IOwnedPurchasesCallback {
    @Override
    public void onSuccess(Map skuMap) {
        L.debugFormat("Google支付", "非消耗型和订阅的回调 onSuccess ：" + skuMap.size());
    }

    @Override
    public void onMessage(String sku, String purchaseToken) {
        L.debugFormat("Google支付", "非消耗型和订阅的回调 确认收货 sku：" + sku + " , purchaseToken :" + purchaseToken);
    }

    @Override
    public void onError(int responseCode, String debugMessage) {
        L.debugFormat("Google支付", "onFail,code:" + responseCode + ",message:" + debugMessage);
    }
}
