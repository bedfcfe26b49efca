/*
 * Base callback set that other callbacks extend. Only onErrorDetail has a default (empty) body, so
 * every other method must be implemented.
 */
package com.ralbetec.android.account.base.interfaces.callback;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 顶级通用 回调
 */
public interface ICallBack {
    default void onErrorDetail(ErrorEntity error) {
    }

    void showToast(String msg);

    void onError(ErrorEntity error);

    void onSuccess2();

    void showLoadingDialog();

    void hideLoadingDialog();

    /**
     * 被踢时回调
     */
    void reLogin();

    void onFinish();
}
