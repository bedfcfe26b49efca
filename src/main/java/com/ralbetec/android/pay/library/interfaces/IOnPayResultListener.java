/*
 * Pay listener that adds an untyped result(Object) callback to the typed
 * IResultListener<PayResult>.
 */
package com.ralbetec.android.pay.library.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IResultListener;
import com.ralbetec.android.pay.library.bean.PayResult;

public interface IOnPayResultListener extends IResultListener<PayResult> {

    void result(Object data);

}
