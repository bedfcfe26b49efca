/*
 * Gives app code static access to Google Play billing through the module registered under
 * "PAY_GOOGLE". Each method fetches the module on every call and uses it only if it implements
 * IGooglePay. The methods cover connecting and disconnecting, two pay variants, querying purchases
 * and supplementing a tourist order, plus two status queries. No call order is enforced here, so
 * whether pay or queryPurchases need a prior connect is decided inside the module. Without the
 * module, the void calls are skipped and both queries return false.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;

import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.bean.GooglePayParams;
import com.ralbetec.android.pay.library.bean.GooglePurchase;
import com.ralbetec.android.pay.library.interfaces.IConnectCallback;
import com.ralbetec.android.pay.library.interfaces.IGooglePay;
import com.ralbetec.android.pay.library.interfaces.IPurchasesPayResultListener;

/**
 * Desc: Google支付辅助类
 */
public class GooglePayAssistHelper {

    /**
     * connect
     */
    public static void connect(IConnectCallback callback) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        if (iModuleInit != null && iModuleInit instanceof IGooglePay) {
            ((IGooglePay) iModuleInit).connect(callback);
        }
    }

    /**
     * disconnect
     */
    public static void disconnect() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        if (iModuleInit != null && iModuleInit instanceof IGooglePay) {
            ((IGooglePay) iModuleInit).disconnect();
        }
    }

    /**
     * pay
     *
     * @param activity
     * @param payParams
     * @param listener
     */
    public static void pay(Activity activity, GooglePayParams payParams, IPurchasesPayResultListener<GooglePurchase> listener) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        // There is no explicit null check here, but instanceof is false for null, so a missing
        // module still skips the call exactly as in connect and disconnect.
        if (iModuleInit instanceof IGooglePay) {
            ((IGooglePay) iModuleInit).pay(activity, payParams, listener);
        }
    }

    /**
     * querypurchase
     */
    public static void queryPurchases() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        // Takes no callback and returns nothing, so any purchases found can only reach the app
        // through listeners the module already holds.
        if (iModuleInit instanceof IGooglePay) {
            ((IGooglePay) iModuleInit).queryPurchases();
        }
    }

    /**
     * 游客补单
     *
     * @param purchase
     * @param appId
     * @param uid
     * @param productType 商品类型
     */
    public static void supplementTouristOrder(GooglePurchase purchase, String appId,
                                              String uid, String accessToken, int productType) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        // All five values, including accessToken and the int productType, are handed over
        // unchecked; an empty uid or token reaches the module as given.
        if (iModuleInit instanceof IGooglePay) {
            ((IGooglePay) iModuleInit).supplementTouristOrder(purchase, appId, uid, accessToken, productType);
        }
    }

    /**
     * pay
     *
     * @param activity
     * @param payParams
     * @param interceptor 拦截器
     * @param listener
     */
    public static void pay(Activity activity, GooglePayParams payParams, IGooglePay.Interceptor interceptor, IPurchasesPayResultListener<GooglePurchase> listener) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        // Like the three-argument pay, but it also passes the Interceptor. A null interceptor is
        // forwarded as null rather than being routed to the other overload.
        if (iModuleInit instanceof IGooglePay) {
            ((IGooglePay) iModuleInit).pay(activity, payParams, interceptor, listener);
        }
    }

    /**
     * 当前连接状态
     */
    public static boolean currentConnectStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        if (iModuleInit != null && iModuleInit instanceof IGooglePay) {
            return ((IGooglePay) iModuleInit).currentConnectStatus();
        }
        // false covers both a missing module and one that reports it is not connected.
        return false;
    }

    /**
     * 是否支持订阅
     */
    public static boolean areSubscriptionsSupported() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_GOOGLE");
        if (iModuleInit instanceof IGooglePay) {
            return ((IGooglePay) iModuleInit).areSubscriptionsSupported();
        }
        // Without the module, subscriptions are reported as unsupported rather than raising an
        // error.
        return false;
    }

}
