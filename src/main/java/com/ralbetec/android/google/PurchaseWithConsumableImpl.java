/*
 * Implements IOwnedPurchasesWithConsumableCallback by logging only. Consume messages log the SKU
 * and purchase token, and errors log the billing response code and debug message, with no other
 * effect.
 */
package com.ralbetec.android.google;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.google.interfaces.IOwnedPurchasesWithConsumableCallback;

/**
 * Description
 */
public class PurchaseWithConsumableImpl implements IOwnedPurchasesWithConsumableCallback {
    @Override
    public void onMessage(String sku, String purchaseToken) {
        L.debugFormat("Google支付", "onConsume,sku:" + sku + ",purchaseToken:" + purchaseToken);
    }

    @Override
    public void onError(int responseCode, String debugMessage) {
        L.debugFormat("Google支付", "onFail,code:" + responseCode + ",message:" + debugMessage);
    }
}
