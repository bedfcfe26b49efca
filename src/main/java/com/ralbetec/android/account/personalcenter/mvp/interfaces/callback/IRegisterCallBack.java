/*
 * Callback extending ICallBack with four no-argument registration events: code sent, start,
 * success and failure.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 注册使用的回调
 */
public interface IRegisterCallBack extends ICallBack {

    void onCodeSent();

    void onRegisterSuccess();

    void onRegisterStart();

    void onRegisterFailure();
}
