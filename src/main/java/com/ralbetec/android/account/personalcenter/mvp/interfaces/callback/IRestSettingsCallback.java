package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 获取设置回调
 */
public interface IRestSettingsCallback<T> extends ICallBack {
    /**
     * 获取成功
     */
    void onSuccess(Object object);
}
