/*
 * Forwards HuanTV payment calls to the module registered under "PAY_HUAN_TV". Each method looks
 * the module up on each call and delegates only when it implements IHuanTVPay. There are two entry
 * points for payment. pay starts from an Activity and reports through a listener. getPayQRCodeUrl
 * returns a string directly.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.bean.HuanTVPayParams;
import com.ralbetec.android.pay.library.interfaces.IHuanTVPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;

/**
 * HuanTV支付辅助类
 */
public class HuanTVPayAssistHelper {

    /**
     * If the module is absent, onPayResultListener is never called.
     */
    public static void pay(Activity activity, HuanTVPayParams payParams, IOnPayResultListener onPayResultListener) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAN_TV");
        if (iModuleInit != null && iModuleInit instanceof IHuanTVPay) {
            ((IHuanTVPay) iModuleInit).pay(activity, payParams, onPayResultListener);
        }
    }

    /**
     * The context may be any Context, not only an Activity. A missing module gives null, so
     * callers must check for null before using the result.
     */
    public static String getPayQRCodeUrl(Context activity, HuanTVPayParams payParams) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAN_TV");
        if (iModuleInit != null && iModuleInit instanceof IHuanTVPay) {
            return ((IHuanTVPay) iModuleInit).getPayQRCodeUrl(activity, payParams);
        }
        return null;
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAN_TV");
        if (iModuleInit != null && iModuleInit instanceof IHuanTVPay) {
            ((IHuanTVPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAN_TV");
        if (iModuleInit != null && iModuleInit instanceof IHuanTVPay) {
            return ((IHuanTVPay) iModuleInit).isPayingCurrentStatus();
        }
        // false also when the HuanTV module is not loaded.
        return false;
    }

    /**
     * onActivityResult中调用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values are passed on unchanged and without filtering.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAN_TV");
        if (iModuleInit != null && iModuleInit instanceof IHuanTVPay) {
            ((IHuanTVPay) iModuleInit).onActivityResult(requestCode, resultCode, data);
        }
    }
}
