/*
 * Contract for a pay module that pays an OrderBean from an Activity, checks whether a wallet is
 * installed, and takes Activity results.
 */
package com.ralbetec.android.pay.library.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.account.base.bean.pay.OrderBean;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;

public interface IBankUnionPay extends IBasePay {
    void init(IModuleInfo moduleInfo, IInitResultListener initResultListener) throws Exception;

    void pay(Activity activity, OrderBean orderBean, IOnPayResultListener listener);

    boolean checkWalletInstalled(Context context);

    /**
     * Gives the host Activity a way to pass its onActivityResult arguments to the module.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
