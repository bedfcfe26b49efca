package com.ralbetec.android.pay.library.helper;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.interfaces.IMiPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;

/**
 * Desc: 小米支付辅助类
 */
public class MiPayAssistHelper {

    /**
     * 发起小米支付
     *
     * @param activity     上下文
     * @param productCode  计费代码
     * @param productName  产品名称
     * @param productDes   产品描述
     * @param counts       数量
     * @param payCallBack
     */
    public static void payByCode(Activity activity, int productCode, String productName, String productDes,
                                 int counts, IOnPayResultListener payCallBack) {
        // productCode and counts are passed unchecked, so zero or negative values reach the module
        // as given.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).payByCode(activity, productCode, productName, productDes, counts, payCallBack);
        }
    }

    /**
     * 通过支付金额进行计费
     *
     * @param activity     上下文
     * @param price        价格
     * @param productName  产品名称
     * @param productDesc  产品描述
     * @param counts       数量
     * @param payCallBack
     */
    public static void payByMoney(Activity activity, int price, String productName, String productDesc, int counts,
                                  IOnPayResultListener payCallBack) {
        // price is an int passed without conversion or range check. Its unit is whatever the
        // module expects.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).payByMoney(activity, price, productName, productDesc, counts, payCallBack);
        }
    }

    /**
     * 发起小米支付
     *
     * @param activity     上下文
     * @param productCode  计费代码
     * @param productName  产品名称
     * @param productDesc  产品描述
     * @param counts       数量
     * @param userdata     额外信息
     * @param payCallBack
     */
    public static void payByCode(Activity activity, int productCode, String productName, String productDesc,
                                 int counts, String userdata, IOnPayResultListener payCallBack) {
        // Same as the six-argument payByCode, plus userdata, which is passed as given, null
        // included.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).payByCode(activity, productCode, productName, productDesc, counts, userdata,
                    payCallBack);
        }
    }

    /**
     * 通过支付金额进行计费
     *
     * @param activity     上下文
     * @param price        价格
     * @param productName  产品名称
     * @param productDesc  产品描述
     * @param counts       数量
     * @param userdata     额外信息
     * @param payCallBack
     */
    public static void payByMoney(Activity activity, int price, String productName, String productDesc,
                                  int counts, String userdata, IOnPayResultListener payCallBack) {
        // Same as the six-argument payByMoney, plus userdata, which is passed as given, null
        // included.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).payByMoney(activity, price, productName, productDesc, counts, userdata, payCallBack);
        }
    }

    /**
     * 发起小米支付
     *
     * @param activity     上下文
     * @param orderBean    订单字段
     * @param userdata     额外信息
     * @param payCallBack
     */
    public static void payByCode(Activity activity, int mipayaccountnew_channelid, OrderBean orderBean, String userdata, IOnPayResultListener payCallBack) {
        // The int here is mipayaccountnew_channelid, not a product code, though the other
        // payByCode overloads also put an int in this position.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).payByCode(activity, mipayaccountnew_channelid, orderBean, userdata, payCallBack);
        }
    }

    /**
     * 通过支付金额进行计费
     *
     * @param activity     上下文
     * @param orderBean    订单字段
     * @param userdata     额外信息
     * @param payCallBack
     */
    public static void payByMoney(Activity activity, int mipayaccountnew_channelid, OrderBean orderBean, String userdata, IOnPayResultListener payCallBack) {
        // The int here is mipayaccountnew_channelid, not a price, though the other payByMoney
        // overloads also put an int in this position.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).payByMoney(activity, mipayaccountnew_channelid, orderBean, userdata, payCallBack);
        }
    }

    /**
     * 解除支付锁定
     */
    public static void interruptPay() {
        // Every payByCode and payByMoney overload shares this one "PAY_MI" module, so this clears
        // the lock for whichever started the payment.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            ((IMiPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI");
        if (iModuleInit != null && iModuleInit instanceof IMiPay) {
            return ((IMiPay) iModuleInit).isPayingCurrentStatus();
        }
        // A missing module reads as "not paying".
        return false;
    }
}
