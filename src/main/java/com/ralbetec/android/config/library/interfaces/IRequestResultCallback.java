package com.ralbetec.android.config.library.interfaces;

import androidx.annotation.Nullable;

import com.ralbetec.android.config.library.bean.RequestResultParam;

/**
 * 业务层请求配置结果回调监听
 */
public interface IRequestResultCallback {

    /**
     * 请求结果回调
     */
    void onResult(@Nullable RequestResultParam param);

}
