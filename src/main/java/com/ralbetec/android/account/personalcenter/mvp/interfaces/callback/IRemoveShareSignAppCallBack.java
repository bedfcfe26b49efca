/*
 * Reports a shared-device removal result as a boolean, without extending ICallBack.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

/**
 * 注销共享设备回调
 */
public interface IRemoveShareSignAppCallBack {
    void onRemoveResult(boolean result);
}
