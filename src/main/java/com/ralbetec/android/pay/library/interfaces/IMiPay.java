/*
 * Contract for a pay module offering two payment styles, by code and by money, each in three
 * overloads that share the same shapes.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface IMiPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    /**
     * The next overload drops redirectUrl, and the third replaces subject, category and price with
     * an OrderBean plus notifyUrlLogs.
     */
    void payByCode(Activity activity, int type, String subject, String category, int price, String redirectUrl, IOnPayResultListener listener);
    void payByCode(Activity activity, int type, String subject, String category, int price, IOnPayResultListener listener);
    void payByCode(Activity activity, int type, OrderBean orderBean, String notifyUrlLogs, IOnPayResultListener listener);
    /**
     * Mirrors the three payByCode shapes.
     */
    void payByMoney(Activity activity, int type, String subject, String category, int price, String redirectUrl, IOnPayResultListener listener);
    void payByMoney(Activity activity, int type, String subject, String category, int price, IOnPayResultListener listener);
    void payByMoney(Activity activity, int type, OrderBean orderBean, String notifyUrlLogs, IOnPayResultListener listener);
}
