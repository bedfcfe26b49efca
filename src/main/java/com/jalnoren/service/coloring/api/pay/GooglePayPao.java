/*
 * Static facade over the IGooglePay provider registered at "/Color_GooglePay/GooglePay". When no
 * provider is found, the list getters return empty lists, isPaidUser returns false, and refresh
 * and setAutoRenew do nothing. isPaidUser is the one method that changes source: inside the graft
 * process it asks AccountPao and never touches the provider.
 */
package com.jalnoren.service.coloring.api.pay;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.account.AccountPao;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.jalnoren.service.coloring.api.pay.bean.GooglePurchaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GooglePayPao {

    private static IGooglePay getPayProvider() {
        // Looked up again on every call rather than cached, so a provider registered later is
        // seen; the lookup may return null.
        return (IGooglePay) ARouteModuleManager.getInstance().getProvider("/Color_GooglePay/GooglePay");
    }

    public static List getProducts() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            return iGooglePay.getProducts();
        }
        return new ArrayList();
    }

    public static List getSubscriptions() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            return iGooglePay.getSubscriptions();
        }
        return new ArrayList();
    }

    public static List getInAppProducts() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            return iGooglePay.getInAppProducts();
        }
        // This fallback is the shared immutable empty list, so callers must not add to it, unlike
        // the new ArrayList fallbacks in the other getters.
        return Collections.EMPTY_LIST;
    }

    public static boolean isPaidUser() {
        // In the graft process, the VIP flag from AccountPao alone decides the answer.
        if (GraftColoringPao.isGraftProcess()) {//嫁接进程里读取的是已购付费状态
            return AccountPao.isVipUser();
        } else {
            IGooglePay iGooglePay = getPayProvider();
            if (iGooglePay != null) {
                return iGooglePay.hasPurchased();
            }
        }

        // Reached only outside the graft process, and only when no provider is registered.
        return false;
    }


    public static void refresh() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            iGooglePay.queryPurchases();
        }
    }

    public static void setAutoRenew(boolean enable) {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            iGooglePay.setAutoRenew(enable);
        }
    }

    public static List<String> getUnlockInAppProductList() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            return iGooglePay.getUnlockInAppProductList();
        }
        return new ArrayList<>();
    }

    public static List<String> getProductIDList() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            return iGooglePay.getProductIDList();
        }
        return new ArrayList<>();
    }

    public static List<GooglePurchaseBean> getPurchaseList() {
        IGooglePay iGooglePay = getPayProvider();
        if (iGooglePay != null) {
            return iGooglePay.getPurchaseList();
        }
        return new ArrayList<>();
    }
}
