/*
 * Forwards Hisense TV payment calls to the module registered under "PAY_HISENSE_TV". Each call
 * looks the module up again and delegates only when it implements IHisenseTVPay.
 * getPayUrlAndStartQueryResult takes two listeners, an IQueryCallback<String> and an
 * IOnPayResultListener, for one request. release, interruptPay, resetPayStatus and
 * retryCheckPermission act on state kept inside the module, because this class holds none.
 */
package com.ralbetec.android.pay.library.helper;

import com.ralbetec.android.modulelibrary.ModuleManager;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;
import com.ralbetec.android.pay.library.bean.HisenseTvPayParamsInfo;
import com.ralbetec.android.pay.library.bean.HisenseTvPayUsrEntrust;
import com.ralbetec.android.pay.library.interfaces.IHisenseTVPay;
import com.ralbetec.android.pay.library.interfaces.IOnPayResultListener;
import com.ralbetec.android.pay.library.interfaces.IQueryCallback;

/**
 * 海信TV支付辅助类
 */
public class HisenseTVPayHelper {

    /**
     * If the module is missing, neither the query callback nor the pay listener is ever invoked,
     * so a caller waiting on either gets no answer.
     */
    public static void getPayUrlAndStartQueryResult(HisenseTvPayParamsInfo tvPayParamsInfo, IQueryCallback<String> callback, IOnPayResultListener iOnPayResultListener) {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            ((IHisenseTVPay) iModuleInit).getPayUrlAndStartQueryResult(tvPayParamsInfo, callback, iOnPayResultListener);
        }
    }

    /**
     * 中断支付流程，解除支付锁定
     */
    public static void interruptPay() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            ((IHisenseTVPay) iModuleInit).interruptPay();
        }
    }

    /**
     * 获取当前支付是否在进行中状态
     */
    public static boolean isPayingCurrentStatus() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            return ((IHisenseTVPay) iModuleInit).isPayingCurrentStatus();
        }
        // A missing module is reported the same as "not paying".
        return false;
    }

    /**
     * 资源释放
     */
    public static void release() {
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            ((IHisenseTVPay) iModuleInit).release();
        }
    }

    /**
     * The raw IQueryCallback leaves the result type open here. tvPayID is forwarded without any
     * check.
     */
    public static void resetPayStatus(String tvPayID, IQueryCallback callback){
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            ((IHisenseTVPay) iModuleInit).resetPayStatus(tvPayID,callback);
        }
    }

    /**
     * Entrust details come back only through the callback as HisenseTvPayUsrEntrust, never as a
     * return value.
     */
    public static void getEntrustInfo(HisenseTvPayParamsInfo tvPayParamsInfo, IQueryCallback<HisenseTvPayUsrEntrust> callback){
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            ((IHisenseTVPay) iModuleInit).getEntrustInfo(tvPayParamsInfo,callback);
        }
    }

    /**
     * Takes no arguments and gives no callback, so any outcome must surface through listeners the
     * module already holds.
     */
    public static void retryCheckPermission(){
        IModuleInit iModuleInit = ModuleManager.getInstance().getModule("PAY_HISENSE_TV");
        if (iModuleInit != null && iModuleInit instanceof IHisenseTVPay) {
            ((IHisenseTVPay) iModuleInit).retryCheckPermission();
        }
    }
}
