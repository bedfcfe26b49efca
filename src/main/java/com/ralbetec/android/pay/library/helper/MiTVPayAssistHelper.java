/*
 * Forwards Xiaomi TV payment calls to the module registered under "PAY_MI_TV". Each method fetches
 * the module on every call and uses it only if it implements IMiTVPay. The methods cover creating
 * a short key URL, sending back payment flow info, polling for the payment result and releasing
 * resources. interruptPay and isPayingCurrentStatus handle the pay lock. This class keeps no state
 * and enforces no order among these calls.
 */
package com.ralbetec.android.pay.library.helper;

import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.bean.MiTVPayParams;
import com.ralbetec.android.pay.library.interfaces.IMiTVPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;
import com.ralbetec.android.pay.library.interfaces.IQueryCallback;

/**
 * Describe：小米TV支付辅助类
 */

public class MiTVPayAssistHelper {


    /**
     * 创建短URL
     *
     * @param createShortKeyParams 创建短URL参数
     * @param callback             回调
     */
    public static void createShortKeyUrl(MiTVPayParams.CreateShortKeyParams createShortKeyParams, IQueryCallback<MiTVPayParams.CreateShortKeyResult> callback) {
        // The result arrives as CreateShortKeyResult through the callback only. With no module the
        // callback is never called.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI_TV");
        if (iModuleInit != null && iModuleInit instanceof IMiTVPay) {
            ((IMiTVPay) iModuleInit).createShortKeyUrl(createShortKeyParams, callback);
        }
    }

    /**
     * 支付流程参数回传
     */
    public static void synPaymentFlowInfo(MiTVPayParams.SynPaymentParam synPaymentParam, IQueryCallback callback) {
        // The raw IQueryCallback leaves the reply type to the module. synPaymentParam is forwarded
        // unchecked.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI_TV");
        if (iModuleInit != null && iModuleInit instanceof IMiTVPay) {
            ((IMiTVPay) iModuleInit).synPaymentFlowInfo(synPaymentParam, callback);
        }
    }

    /**
     * 开始支付轮询
     */
    public static void startPaymentPolling(MiTVPayParams.QueryPayParams queryPayParams, IOnPayResultListener listener) {
        // Returns immediately from this class; polling results can only arrive through listener.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI_TV");
        if (iModuleInit != null && iModuleInit instanceof IMiTVPay) {
            ((IMiTVPay) iModuleInit).startPaymentPolling(queryPayParams, listener);
        }
    }

    /**
     * 资源释放
     */
    public static void release() {
        // release and interruptPay are separate calls, and this class does not invoke one from the
        // other.
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI_TV");
        if (iModuleInit != null && iModuleInit instanceof IMiTVPay) {
            ((IMiTVPay) iModuleInit).release();
        }
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI_TV");
        if (iModuleInit != null && iModuleInit instanceof IMiTVPay) {
            ((IMiTVPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_MI_TV");
        if (iModuleInit != null && iModuleInit instanceof IMiTVPay) {
            return ((IMiTVPay) iModuleInit).isPayingCurrentStatus();
        }
        // false also when the PAY_MI_TV module is not loaded.
        return false;
    }
}
