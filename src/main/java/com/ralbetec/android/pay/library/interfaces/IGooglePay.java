/*
 * Contract for a pay module that connects through an IConnectCallback before it queries purchases,
 * pays or disconnects. Purchases are reported as GooglePurchase objects through
 * IPurchasesPayResultListener. An optional Interceptor receives each GooglePurchase along with a
 * Callback, which it answers with a Bundle.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.pay.library.bean.GooglePayParams;
import com.ralbetec.android.pay.library.bean.GooglePurchase;

public interface IGooglePay extends IBasePay {

    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    void connect(IConnectCallback iConnectCallback);

    void queryPurchases();

    void disconnect();

    interface Callback{
        void onIntercept(Bundle bundle);
    }
    interface Interceptor{
        void intercept(GooglePurchase purchase, Callback callback);
    }
    /**
     * Overload that takes an Interceptor; the next one omits it.
     */
    void pay(Activity activity, GooglePayParams mParams, Interceptor interceptor, IPurchasesPayResultListener<GooglePurchase> listener);
    void pay(Activity activity, GooglePayParams mParams, IPurchasesPayResultListener<GooglePurchase> listener);
    /**
     * Takes the purchase together with platform, product and subscription order codes and a
     * purchase channel type.
     */
    void supplementTouristOrder(GooglePurchase gooogleOrder, String payPlatformCode, String productCode, String subscriptionOrderNo, int skuPurchaseChannelType);
    /**
     * Reports the state of the connection opened by connect.
     */
    boolean currentConnectStatus();

    boolean areSubscriptionsSupported();
}
