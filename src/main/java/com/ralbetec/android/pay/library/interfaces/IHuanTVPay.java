/*
 * Contract for a pay module that can run a payment from an Activity or just return a QR code URL
 * for the same HuanTVPayParams, plus an Activity result hook.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.pay.library.bean.HuanTVPayParams;

public interface IHuanTVPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    void pay(Activity activity, HuanTVPayParams payInfo, IOnPayResultListener listener);

    /**
     * Returns the URL directly instead of through a listener.
     */
    String getPayQRCodeUrl(Context context, HuanTVPayParams payInfo);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
