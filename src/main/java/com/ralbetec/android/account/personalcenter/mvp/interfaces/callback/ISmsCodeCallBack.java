package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 短信验证码回调
 */
public interface ISmsCodeCallBack extends ICallBack {
    /**
     * 获取成功
     */
    void onSmsCodeSent(String smsCode);

    /**
     * 获取失败
     */
    void onSmsCodeFailure();
}
