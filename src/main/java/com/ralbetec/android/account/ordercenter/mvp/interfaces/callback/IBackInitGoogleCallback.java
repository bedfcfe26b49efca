/*
 * Callback contract extending ICallBack with two no-argument hooks, one for a successful and one
 * for a failed initialization.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IBackInitGoogleCallback extends ICallBack {

    void onInitSuccess();

    void onInitFailure();
}
