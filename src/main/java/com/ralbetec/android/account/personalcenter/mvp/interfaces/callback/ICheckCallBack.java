package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * 服务器校验通过后的回调
 */
public interface ICheckCallBack extends ICallBack {
    /**
     * 中台校验通过
     */
    void onCheckPassed();
}
