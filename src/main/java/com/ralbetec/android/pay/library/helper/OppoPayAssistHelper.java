/*
 * Static facade that sends payment calls to the module ModuleManager holds under "PAY_OPPO". Each
 * method looks the module up again on every call and forwards only when it implements IOppoPay, so
 * callers never depend on the implementing class itself.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;
import com.ralbetec.android.pay.library.interfaces.IOppoPay;

public class OppoPayAssistHelper {

    public static void pay(Activity activity, OrderBean orderBean, IOnPayResultListener listener){
       // When no module is registered, or it has another type, the call is dropped and the
       // listener is never called back.
       IModuleInit module = ModuleManager.getInstance().getModule("PAY_OPPO");
        if (module != null && module instanceof IOppoPay) {
            ((IOppoPay) module).pay(activity, orderBean, listener);
        }
    }

    public static boolean isPayingCurrentStatus() {
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_OPPO");
        if (module != null && module instanceof IOppoPay) {
            return ((IOppoPay) module).isPayingCurrentStatus();
        }
        // A missing module counts as not paying.
        return false;
    }

    public static void interruptPay(){
        IModuleInit module = ModuleManager.getInstance().getModule("PAY_OPPO");
        if (module != null && module instanceof IOppoPay) {
            ((IOppoPay) module).interruptPay();
        }
    }
}
