package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 修改密码回调
 */
public interface IModifyCallBack extends ICallBack {
    /**
     * 修改成功
     */
    void onModifySuccess();
}
