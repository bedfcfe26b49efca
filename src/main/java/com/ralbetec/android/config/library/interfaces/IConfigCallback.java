/*
 * Callback for the three outcomes of a config request. Each method's parameter is marked Nullable,
 * so it may be null.
 */
package com.ralbetec.android.config.library.interfaces;

import androidx.annotation.Nullable;

import com.ralbetec.android.config.library.bean.VerData;

public interface IConfigCallback<T> {

    /**
     * 请求当前版本真实数据
     */
    void onSuccess(@Nullable T result);

    /**
     * 请求当前版本假数据
     *
     * @param data
     */
    void onVerData(@Nullable VerData data);

    /**
     * 请求数据错误
     *
     * @param errorCode 错误码
     */
    void onError(@Nullable String errorCode);
}
