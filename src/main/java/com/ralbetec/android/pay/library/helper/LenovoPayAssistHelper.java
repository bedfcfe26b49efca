/*
 * Forwards Lenovo payment calls to the module registered under "PAY_LENOVO". Each method fetches
 * the module anew and delegates only when it implements ILenovoPay. initSDK reports through an
 * IInitResultListener. pay and paySubscribe both take an OrderBean, and paySubscribe adds a
 * channel product ID. No call order is checked here, so whether paying before initSDK has reported
 * is allowed is up to the module.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.ILenovoPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;

/**
 * Desc: 联想支付辅助类
 */
public class LenovoPayAssistHelper {

    /**
     * 初始化联想SDK相关
     *
     * @param activity         上下文
     * @param iLenovoInitResultListener
     */
    public static void initSDK(Activity activity, IInitResultListener iLenovoInitResultListener) {
        // If the module is missing, iLenovoInitResultListener is never called, so a caller waiting
        // for init to finish gets no answer.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_LENOVO");
        if (iModuleInit != null && iModuleInit instanceof ILenovoPay) {
            ((ILenovoPay) iModuleInit).initSDK(activity, iLenovoInitResultListener);
        }
    }

    /**
     * 支付
     *
     * @param activity         上下文
     * @param orderBean        order字段
     * @param iPayResultListener
     */
    public static void pay(Activity activity, OrderBean orderBean, IOnPayResultListener iPayResultListener) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_LENOVO");
        // The listener reaches the module only when the module exists; otherwise the call returns
        // silently.
        if (iModuleInit != null && iModuleInit instanceof ILenovoPay) {
            ((ILenovoPay) iModuleInit).pay(activity, orderBean, iPayResultListener);
        }
    }

    /**
     * 订阅支付
     *
     * @param activity
     * @param channelProductId 渠道商品ID
     * @param orderBean
     * @param onPayResultListener
     */
    public static void paySubscribe(Activity activity, String channelProductId, OrderBean orderBean, IOnPayResultListener onPayResultListener) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_LENOVO");
        // channelProductId is passed ahead of the OrderBean, in the order the ILenovoPay method
        // takes them; neither is checked here.
        if (iModuleInit != null && iModuleInit instanceof ILenovoPay) {
            ((ILenovoPay) iModuleInit).paySubscribe(activity, channelProductId, orderBean, onPayResultListener);
        }
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_LENOVO");
        if (iModuleInit != null && iModuleInit instanceof ILenovoPay) {
            ((ILenovoPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_LENOVO");
        if (iModuleInit != null && iModuleInit instanceof ILenovoPay) {
            return ((ILenovoPay) iModuleInit).isPayingCurrentStatus();
        }
        // false also when the Lenovo module is absent, so it cannot be used to detect whether
        // Lenovo pay is available.
        return false;
    }
}
