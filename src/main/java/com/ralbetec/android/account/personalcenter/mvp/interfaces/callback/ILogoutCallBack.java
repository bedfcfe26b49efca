package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 登出回调
 */
public interface ILogoutCallBack extends ICallBack {
    /**
     * 中台登出成功
     */
    void onLogoutSuccess();

    /**
     * 登出失败
     */
    void onLogoutFailure();
}
