/*
 * Forwards Alipay payment calls to the module registered in ModuleManager under the key "PAY_ALI".
 * Each of the three methods fetches that module afresh and delegates only when it implements
 * IAliPay. When the module is missing, pay and interruptPay do nothing, and the listener given to
 * pay is never passed on or called.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IAliPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;

/**
 * Desc: 支付宝支付辅助类
 */
public class AliPayAssistHelper {

    /**
     * 支付
     *
     * @param context          上下文 必须是Activity
     * @param orderBean        order参数
     * @param iOnPayCallback 回调
     */
    public static void pay(Activity context, OrderBean orderBean, IOnPayResultListener iOnPayCallback) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_ALI");
        if (iModuleInit != null && iModuleInit instanceof IAliPay) {
            ((IAliPay) iModuleInit).pay(context, orderBean, iOnPayCallback);
        }
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_ALI");
        if (iModuleInit != null && iModuleInit instanceof IAliPay) {
            ((IAliPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_ALI");
        if (iModuleInit != null && iModuleInit instanceof IAliPay) {
            return ((IAliPay) iModuleInit).isPayingCurrentStatus();
        }
        // A missing module also yields false, so callers cannot tell "no payment in progress" from
        // "Alipay module not loaded".
        return false;
    }
}
