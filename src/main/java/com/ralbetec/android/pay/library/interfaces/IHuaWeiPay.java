/*
 * Contract for a pay module with explicit connect and disconnect calls around pay, plus a hook the
 * host Activity passes results to.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface IHuaWeiPay extends IBasePay {

    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    /**
     * connect needs an Activity, while disconnect takes no arguments.
     */
    void connect(Activity activity);

    void pay(Activity activity, OrderBean orderBean, IOnPayResultListener listener);

    void disconnect();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
