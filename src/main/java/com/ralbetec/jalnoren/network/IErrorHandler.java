/*
 * A single callback that receives a failure's details as an ErrorEntity.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 请求失败（网络异常或业务错误）的回调
 */
public interface IErrorHandler {
    void onError(ErrorEntity errorEntity);
}
