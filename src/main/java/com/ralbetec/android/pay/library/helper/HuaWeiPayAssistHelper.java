/*
 * Wraps the module registered under "PAY_HUAWEI". Every method fetches the module on each call and
 * uses it only when it implements IHuaWeiPay. Unlike the PAY_HUAWEI5 helper, it offers
 * connect(Activity) and disconnect, and its pay takes an OrderBean. Whether pay needs a prior
 * connect is left to the module and is not enforced here. Without the module, every method except
 * isPayingCurrentStatus does nothing, and that one returns false.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IHuaWeiPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;

/**
 * Desc: 华为支付辅助类
 */
public class HuaWeiPayAssistHelper {

    /**
     * 初始化连接
     *
     * @param context Activity
     */
    public static void connect(Activity context) {
        // The Activity is passed straight to the module. This class keeps no fields, so it holds
        // no reference to the Activity.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay) {
            ((IHuaWeiPay) iModuleInit).connect(context);
        }
    }

    /**
     * 开始支付
     *
     * @param context          Context
     * @param orderBean        order字段
     * @param iOnPayCallback
     */
    public static void pay(Activity context, OrderBean orderBean, IOnPayResultListener iOnPayCallback) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay) {
            ((IHuaWeiPay) iModuleInit).pay(context, orderBean, iOnPayCallback);
        }
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay) {
            ((IHuaWeiPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay) {
            return ((IHuaWeiPay) iModuleInit).isPayingCurrentStatus();
        }
        // A missing module is reported as "not paying".
        return false;
    }

    /**
     * onActivityResult中调用
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results are forwarded unfiltered; the module decides which requestCode values
        // concern it.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay) {
            ((IHuaWeiPay) iModuleInit).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 断开连接
     */
    public static void disconnect() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay) {
            ((IHuaWeiPay) iModuleInit).disconnect();
        }
    }

}
