package com.ralbetec.android.business2.busnetwork.base.interfaces;

import androidx.annotation.Keep;

import java.util.Map;

/**
 * 头信息注入拦截器接口
 */
@Keep
public interface IHeaderInjectInterceptor {

    /**
     * 请求头注入
     *
     * @param header 请求头
     */
    void headerInject(Map<String, String> header);

}
