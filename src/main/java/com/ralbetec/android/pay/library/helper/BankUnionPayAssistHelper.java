/*
 * Routes UnionPay calls to the module registered under "PAY_BANK_UNION". Every method fetches that
 * module on each call and delegates only if it implements IBankUnionPay. This class keeps no
 * fields and checks no call order. Wallet detection, the pay lock and Activity results are all
 * handled by the module. With the module absent, the void methods are no-ops and both boolean
 * queries return false.
 */
package com.ralbetec.android.pay.library.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IBankUnionPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;

/**
 * Describe：银联支付辅助类
 */
public class BankUnionPayAssistHelper {

    /**
     * 发起银联支付
     *
     * @param context          上下文
     * @param orderBean        order字段
     * @param iOnPayCallback 回调
     */
    public static void pay(Activity context, OrderBean orderBean, IOnPayResultListener iOnPayCallback) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_BANK_UNION");
        if (iModuleInit != null && iModuleInit instanceof IBankUnionPay) {
            ((IBankUnionPay) iModuleInit).pay(context, orderBean, iOnPayCallback);
        }
    }

    /**
     * 解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_BANK_UNION");
        if (iModuleInit != null && iModuleInit instanceof IBankUnionPay) {
            ((IBankUnionPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 检查用户手机是否安装可以支持银联支付的钱包
     *
     * @return true安装，false没有
     */
    public static boolean checkWalletInstalled(Context context) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_BANK_UNION");
        if (iModuleInit != null && iModuleInit instanceof IBankUnionPay) {
            return ((IBankUnionPay) iModuleInit).checkWalletInstalled(context);
        }
        // false here can mean the UnionPay module is not loaded, not only that no wallet app is
        // installed; the caller sees both cases the same way.
        return false;
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_BANK_UNION");
        if (iModuleInit != null && iModuleInit instanceof IBankUnionPay) {
            return ((IBankUnionPay) iModuleInit).isPayingCurrentStatus();
        }
        // Also false when the module is missing, so this flag cannot show whether UnionPay is
        // available at all.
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
        // requestCode is not filtered here; all three values are passed on unchanged, so the host
        // Activity can forward every result and leave it to the module to pick out its own.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_BANK_UNION");
        if (iModuleInit != null && iModuleInit instanceof IBankUnionPay) {
            ((IBankUnionPay) iModuleInit).onActivityResult(requestCode, resultCode, data);
        }
    }

}
