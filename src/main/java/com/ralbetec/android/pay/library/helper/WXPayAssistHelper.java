/*
 * Static facade that forwards payment requests and capability checks to the module ModuleManager
 * holds under "PAY_WX". Every method repeats the lookup and type check, so a missing or mismatched
 * module turns pay and interruptPay into no-ops and every query into false.
 */
package com.ralbetec.android.pay.library.helper;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;
import com.ralbetec.android.pay.library.interfaces.IWXPay;

public class WXPayAssistHelper {

    /**
     * No listener callback happens when the module is absent.
     */
    public static void pay(OrderBean orderBean, IOnPayResultListener listener) {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_WX");
        if (module != null && module instanceof IWXPay) {
            ((IWXPay) module).pay(orderBean, listener);
        }
    }

    /**
     * A false result can mean either that the app is not installed or that no IWXPay module is
     * registered, and callers cannot tell these apart.
     */
    public static boolean isWXAppInstalled() {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_WX");
        if (module != null && module instanceof IWXPay) {
            return ((IWXPay) module).isWXAppInstalled();
        }
        return false;
    }

    /**
     * Same fallback: false when no IWXPay module is found.
     */
    public static boolean isSupportWXPay() {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_WX");
        if (module != null && module instanceof IWXPay) {
            return ((IWXPay) module).isSupportWXPay();
        }
        return false;
    }

    public static boolean isPayingCurrentStatus() {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_WX");
        if (module != null && module instanceof IWXPay) {
            return ((IWXPay) module).isPayingCurrentStatus();
        }
        return false;
    }

    public static void interruptPay(){
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_WX");
        if (module != null && module instanceof IWXPay) {
            ((IWXPay) module).interruptPay();
        }
    }
}
