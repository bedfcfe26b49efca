/*
 * Contract for network setup. It has chained setters that return the same object, list accessors
 * for header injectors and host-replace beans, a server-time query, and init, which applies the
 * collected settings and returns the configured IBBNetwork.
 */
package com.ralbetec.android.business2.busnetwork.base;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.android.business2.busnetwork.base.bean.HostReplaceBean;
import com.ralbetec.android.business2.busnetwork.base.interfaces.IHeaderInjectInterceptor;
import com.ralbetec.android.business2.busnetwork.base.interfaces.IServerTimeProvider;
import com.ralbetec.jalnoren.network.IBBNetwork;

import java.util.List;

import okhttp3.Request;

@Keep
public interface IBusinessNetwork {

    /**
     * 添加HostReplaceBean
     */
    IBusinessNetwork addHostReplaceBean(HostReplaceBean hostReplaceBean);

    /**
     * In BusinessNetwork this is never null and is the live list.
     */
    List<HostReplaceBean> getHostReplaceBeans();
    /**
     * 添加自定义的IHeaderInject，根据需要添加任意多个
     */
    IBusinessNetwork addHeaderInjectInterceptor(IHeaderInjectInterceptor headerInjectInterceptor);

    /**
     * In BusinessNetwork this is never null and is the live list. The default device-header
     * injector appears only after init.
     */
    List<IHeaderInjectInterceptor> getHeaderInjectInterceptors();
    /**
     * 设置获取服务器实时时间的接口
     */
    IBusinessNetwork setServerTimeProvider(IServerTimeProvider iServerTimeProvider);

    /**
     * 从IServerTimeProvider中获取实时时间，若iServerTimeProvider为null则返回0
     */
    long getServerRealTimeMillis();

    /**
     * 设置渠道代码
     */
    IBusinessNetwork setChannelCode(String channelCode);

    /**
     * 启用网络错误回调的日志拦截，只在debug模式下生效
     */
    IBusinessNetwork setEnableApiErrorNotify(boolean enableApiErrorNotify);

    /**
     * 启用debug开关，开启后打开网络日志
     */
    IBusinessNetwork setDebug(boolean debug);

    /**
     * 设置是否支持Host拦截，只在debug模式下生效
     */
    IBusinessNetwork setEnableHostIntercept(boolean enableHostIntercept);
    /**
     * baseUrl
     */
    IBBNetwork init(@NonNull String baseUrl);

    /**
     * BusinessNetwork delegates this to BusinessXXTeaHeader with the same url and request.
     */
    Request getAppendedParamsRequest(String url, Request originalRequest);
}
