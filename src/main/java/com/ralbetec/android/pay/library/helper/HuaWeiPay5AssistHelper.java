/*
 * Exposes the calls of the module registered under "PAY_HUAWEI5" as static methods. Each one
 * fetches the module on every call and delegates only when it implements IHuaWeiPay5. pay takes
 * flat fields instead of an OrderBean, with isLive choosing between the real and the sandbox
 * environment. isEnvReady, queryPurchases and repairOrderProcess answer through callbacks, and
 * onActivityResult relays Activity results to the module. When the module is missing, no callback
 * is invoked and isPayingCurrentStatus returns false.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IHuaWeiPay5;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;
import com.ralbetec.android.pay.library.interfaces.IQueryCallback;
import com.ralbetec.android.pay.library.interfaces.IRepairOrderCallBack;

import java.util.List;

/**
 * Desc: 华为支付辅助类
 */
public class HuaWeiPay5AssistHelper {

    /**
     * 开始支付
     *
     * @param context          Context
     * @param isLive           是否开启正式支付环境，true表示真实场景，false表示沙箱环境
     * @param productName      商品名称
     * @param productDesc      商品描述
     * @param merchantId       商户ID
     * @param orderNumId       订单流水号
     * @param payType          支付类型
     * @param productIdWith6Id 带6号的商品ID
     * @param iOnPayCallback
     */
    public static void pay(Activity context, boolean isLive, String productName, String productDesc,
                           String merchantId, String orderNumId, int payType, String productIdWith6Id,
                           IOnPayResultListener iOnPayCallback) {
        // All nine arguments are passed through in the same order with no checks here. An empty
        // orderNumId or productIdWith6Id reaches the module as given.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).pay(context, isLive, productName, productDesc,
                    merchantId, orderNumId, payType,
                    productIdWith6Id, iOnPayCallback);
        }
    }

    /**
     * 消耗当前消耗性商品的补单处理
     *
     * @param context Context
     */
    public static void repairOrderProcess(Activity context, final IRepairOrderCallBack iRepairOrderCallBack) {
        // iRepairOrderCallBack is handed on as is. Without the module it is never called, so a
        // caller should not block waiting for it.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).repairOrderProcess(context, iRepairOrderCallBack);
        }
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            return ((IHuaWeiPay5) iModuleInit).isPayingCurrentStatus();
        }
        // false also when the PAY_HUAWEI5 module is not loaded.
        return false;
    }

    /**
     * 去订阅界面
     */
    public static void startIapSubscriptionActivity(String productId) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        // Only productId is passed, and nothing is returned or called back, so the result of
        // opening the subscription screen is not visible from this call.
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).startIapSubscriptionActivity(productId);
        }
    }

    /**
     * onActivityResult中调用
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No filtering on requestCode happens here; every result goes to the module.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 检查支付环境是否就绪
     */
    public static void isEnvReady(Activity activity, boolean isSubscribe, final IQueryCallback<Boolean> callback) {
        // The answer comes only through the callback. With the module absent the callback is never
        // invoked, so this cannot be treated as a check that defaults to false.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).isEnvReady(activity, isSubscribe, callback);
        }
    }

    /**
     * productType, the id list and continuationToken are forwarded untouched. The raw
     * IQueryCallback leaves the result type to the module.
     */
    public static void queryPurchases(Activity activity, String productType, List<String> list, String continuationToken, IQueryCallback callback) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HUAWEI5");
        if (iModuleInit != null && iModuleInit instanceof IHuaWeiPay5) {
            ((IHuaWeiPay5) iModuleInit).queryPurchases(activity, productType, list, continuationToken, callback);
        }
    }

}
