/*
 * Rewrites the host of outgoing OkHttp requests, swapping a host from a HostReplaceBean group for
 * that group's host in the environment selected in the developer settings. The static block offers
 * three marker strings as domain choices, and getDeveloperAppMainHost reads back the one selected.
 * intercept passes a request through untouched unless the developer switch is on and the host
 * belongs to a group but differs from the selected environment's host. Otherwise it rebuilds the
 * URL, and it falls back to the original request if the rewritten call throws.
 */
package com.ralbetec.android.business2.busnetwork.interceptor;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.busnetwork.base.BusinessNetwork;
import com.ralbetec.android.business2.busnetwork.base.bean.HostReplaceBean;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.develop.bean.DeveloperBean;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 域名替换拦截器
 */
@Keep
public class HostReplaceInterceptor implements Interceptor {

    public static final int DEFAULT_FLAG = 0x0;

    private String TAG = "HostReplaceInterceptor";

    /**
     * These are marker values, not hosts: they are registered in BBDeveloper as the domain
     * choices, and the selected app domain read back later is compared with them to pick a
     * HostReplaceBean field.
     */
    private static final String HOST_INNER_DEV = "HostInnerDev";
    private static final String HOST_OUTER_TEST = "HostOuterTest";
    private static final String HOST_RELEASE = "HostRelease";

    static {
        // Runs once when the class loads, so the markers are offered for the config, media and app
        // domains before any request; the null check skips this when there is no developer
        // instance.
        BBDeveloper developer = BBDeveloper.getInstance();
        if (developer != null) {
            developer.setInternalDebugConfigDomain(HOST_INNER_DEV);
            developer.setExternalDebugConfigDomain(HOST_OUTER_TEST);
            developer.setReleaseConfigDomain(HOST_RELEASE);

            developer.setInternalDebugMediaDomain(HOST_INNER_DEV);
            developer.setExternalDebugMediaDomain(HOST_OUTER_TEST);
            developer.setReleaseMediaDomain(HOST_RELEASE);

            developer.setInternalDebugAppDomain(HOST_INNER_DEV);
            developer.setExternalDebugAppDomain(HOST_OUTER_TEST);
            developer.setReleaseAppDomain(HOST_RELEASE);
        }
    }

    /**
     * 获取到当前需要替换域名的实体
     *
     * @param host 域名
     * @return HostReplaceBean 转换实体
     */
    private HostReplaceBean findMatchHostReplaceBean(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Groups are scanned in list order and the first one containing the host wins, so a host
        // listed in two groups always maps through the earlier one.
        List<HostReplaceBean> hostReplaceBeans = BusinessNetwork.getDefault().getHostReplaceBeans();
        for (HostReplaceBean hostReplaceBean : hostReplaceBeans) {
            if (host.equals(hostReplaceBean.getInnerDevHost()) || host.equals(hostReplaceBean.getOuterTestHost()) || host.equals(hostReplaceBean.getReleaseHost())) {
                return hostReplaceBean;
            }
        }
        return null;
    }

    /**
     * 获取开发者模式的主要业务域名
     *
     * @return String 域名
     */
    private String getDeveloperAppMainHost() {
        // An empty result, also returned when there is no developer bean, makes both
        // getReplacedHost and isNeedHostReplace leave the host as it is.
        DeveloperBean developerBean = BBDeveloper.getInstance().getDeveloperBean();
        if (developerBean != null) {
            return developerBean.getAppDomainUrl();
        }
        return "";
    }

    /**
     * 获取到匹配后需要替换的目标域名
     *
     * @param host 原始域名
     * @return String 替换后的域名
     */
    private String getReplacedHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            HostReplaceBean hostReplaceBean = findMatchHostReplaceBean(host);
            if (hostReplaceBean != null) {
                String developerAppMainHost = getDeveloperAppMainHost();
                // The emptiness check also rules out null, which a switch on a String would reject
                // with an exception. Example: group {dev a.dev, test a.test, release a.com},
                // marker HostOuterTest, host a.dev gives a.test; an unknown marker falls through
                // to the original host.
                if (!TextUtils.isEmpty(developerAppMainHost)) {
                    switch (developerAppMainHost) {
                        case HOST_INNER_DEV:
                            return hostReplaceBean.getInnerDevHost();
                        case HOST_OUTER_TEST:
                            return hostReplaceBean.getOuterTestHost();
                        case HOST_RELEASE:
                            return hostReplaceBean.getReleaseHost();
                    }
                }
            }
        }
        return host;
    }

    /**
     * 是否开启域名替换功能（这个可以让开发者控制）
     *
     * @return boolean 是否需要替换
     */
    private boolean isEnableHostReplace() {
        DeveloperBean developerBean = BBDeveloper.getInstance().getDeveloperBean();
        if (developerBean != null) {
            // Replacement is switched on only by the developer bean's isShowAppLog flag; without a
            // developer bean it stays off.
            return developerBean.isShowAppLog();
        }
        return false;
    }

    /**
     * 是否需要替换域名
     *
     * @param host 原始域名
     * @return boolean 是否需要替换
     */
    private boolean isNeedHostReplace(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        HostReplaceBean hostReplaceBean = findMatchHostReplaceBean(host);
        if (hostReplaceBean == null) {
            return false;
        }
        String developerAppMainHost = getDeveloperAppMainHost();
        if (!TextUtils.isEmpty(developerAppMainHost)) {
            // True only when the host belongs to a group and is not already the selected
            // environment's host. Example: host a.test with marker HostOuterTest gives false, so
            // the request passes unchanged.
            switch (developerAppMainHost) {
                case HOST_INNER_DEV:
                    return !host.equals(hostReplaceBean.getInnerDevHost());
                case HOST_OUTER_TEST:
                    return !host.equals(hostReplaceBean.getOuterTestHost());
                case HOST_RELEASE:
                    return !host.equals(hostReplaceBean.getReleaseHost());
            }
        }
        return false;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        // 判断是否开启了开发模式
        if (!isEnableHostReplace()) {
            return chain.proceed(request);
        }
        // 获取到 Host
        String host = request.url().host();
        // 判断是否需要替换
        if (!isNeedHostReplace(host)) {
            return chain.proceed(request);
        }
        // 输出拦截前的信息
        L.d(TAG, "拦截前 Host：" + host);
        // 获取到替换后的域名
        String replacedHost = getReplacedHost(host);
        // 输出替换后的信息
        L.d(TAG, "拦截后 Host：" + replacedHost);
        // Leaves the request untouched when the lookup yields the same host.
        if (host.equals(replacedHost)) {
            return chain.proceed(request);
        }
        // 替换后的域名，构造替换后的 Url
        HttpUrl httpUrl = request.url().newBuilder().host(replacedHost).build();
        // 构造替换后的 Request Builder
        Request.Builder builder = request.newBuilder().addHeader("Connection", "close");
        builder.url(httpUrl);
        // 输出替换后的完整 Url
        L.d(TAG, "拦截后构造完成的完整 Url：" + httpUrl.toString());
        // Any exception from the rewritten call falls back to sending the original request once;
        // if that call also fails, its exception reaches the caller.
        try {
            Response proceed = chain.proceed(builder.build());
            return proceed.newBuilder().build();
        } catch (Exception e) {
            // 失败时使用原始请求
            return chain.proceed(request);
        }
    }
}
