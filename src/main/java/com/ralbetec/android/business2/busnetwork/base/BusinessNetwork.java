/*
 * Process-wide singleton that collects network settings through chained setters and applies them
 * to the BBNetwork default instance in init. init first builds BBNetwork with the channel code,
 * XXTEA encryption, a Gson converter, a cache-header interceptor and cache, timeout and retry
 * values. It then registers a header injector that adds device values. Only when debug is on does
 * it add optional interceptors loaded by class name. Setters affect init only when called before
 * it. Header injectors and host-replace beans live in null-checked lists that are returned
 * directly to callers.
 */
package com.ralbetec.android.business2.busnetwork.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IDevice;
import com.ralbetec.android.business2.busnetwork.base.bean.HostReplaceBean;
import com.ralbetec.android.business2.busnetwork.base.interfaces.IHeaderInjectInterceptor;
import com.ralbetec.android.business2.busnetwork.base.interfaces.IServerTimeProvider;
import com.ralbetec.android.business2.busnetwork.interceptor.HostReplaceInterceptor;
import com.ralbetec.jalnoren.android.converter.BusinessGsonConverterFactory;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IBBNetwork;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.interceptor.SpecialCacheHeaderInterceptor;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 简单的初始化网络
 */
@Keep
public class BusinessNetwork implements IBusinessNetwork {
    private static final String TAG = BusinessNetwork.class.getSimpleName();

    /**
     * Null until the first add or get creates it.
     */
    private List<IHeaderInjectInterceptor> headerInjectInterceptors;

    private boolean isDebug = false;
    /**
     * Defaults to true, but takes effect only when isDebug is also true at init.
     */
    private boolean enableApiErrorNotify = true;
    private boolean enableHostIntercept = false;
    /**
     * Passed to ProjectHelper in init; a later change does not reach it.
     */
    private String channelCode = "A001";
    private List<HostReplaceBean> hostReplaceBeanList = new ArrayList<>(8);
    private IServerTimeProvider iServerTimeProvider;

    /**
     * Duplicates are kept. Returns this instance for chaining.
     */
    @Override
    public IBusinessNetwork addHostReplaceBean(HostReplaceBean hostReplaceBean) {
        if (null == hostReplaceBeanList) {
            hostReplaceBeanList = new ArrayList<>(8);
        }
        hostReplaceBeanList.add(hostReplaceBean);
        return this;
    }

    @Override
    public List<HostReplaceBean> getHostReplaceBeans() {
        if (null == hostReplaceBeanList) {
            hostReplaceBeanList = new ArrayList<>(8);
        }
        // Returns the live list, so a caller's changes alter what this object holds.
        return hostReplaceBeanList;
    }

    @Override
    public IBusinessNetwork addHeaderInjectInterceptor(IHeaderInjectInterceptor headerInjectInterceptor) {
        if (null == headerInjectInterceptors) {
            headerInjectInterceptors = new ArrayList<>(8);
        }
        headerInjectInterceptors.add(headerInjectInterceptor);
        return this;
    }

    @Override
    public List<IHeaderInjectInterceptor> getHeaderInjectInterceptors() {
        if (null == headerInjectInterceptors){
            headerInjectInterceptors = new ArrayList<>(8);
        }
        return headerInjectInterceptors;
    }

    /**
     * Each call appends a new injector, so calling init twice registers two.
     */
    private void addDefaultHeaderInjectInterceptor() {
        addHeaderInjectInterceptor(new IHeaderInjectInterceptor() {
            @Override
            public void headerInject(Map<String, String> headerMap) {
                // Device values are read at injection time. If the map or the device is null,
                // nothing is added.
                if (null != headerMap) {
                    IDevice iDevice = BB.getDevice();
                    if (null != iDevice) {
                        headerMap.put("OAID", iDevice.getDeviceUuid());
                        headerMap.put("VAID", iDevice.getDeviceModel());
                        headerMap.put("AAID", iDevice.getDeviceId());
                    }
                }
            }
        });
    }

    @Override
    public IBusinessNetwork setServerTimeProvider(IServerTimeProvider iServerTimeProvider) {
        this.iServerTimeProvider = iServerTimeProvider;
        return this;
    }

    @Override
    public long getServerRealTimeMillis() {
        // Returns 0 when no provider has been set.
        if (null == iServerTimeProvider) {
            return 0;
        }
        return iServerTimeProvider.getServerRealTimeMillis();
    }

    @Override
    public IBusinessNetwork setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    @Override
    public IBusinessNetwork setEnableApiErrorNotify(boolean enableApiErrorNotify) {
        this.enableApiErrorNotify = enableApiErrorNotify;
        return this;
    }

    @Override
    public IBusinessNetwork setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    @Override
    public IBusinessNetwork setEnableHostIntercept(boolean enableHostIntercept) {
        this.enableHostIntercept = enableHostIntercept;
        return this;
    }


    @Override
    public IBBNetwork init(@NonNull String baseUrl) {
        // BBNetwork is configured and initialized before the default injector is registered.
        initPbcNetwork(baseUrl);
        addDefaultHeaderInjectInterceptor();
        // Because enableApiErrorNotify defaults to true, turning debug on alone is enough to add
        // the error-logging interceptor.
        if (isDebug) {
            if (enableApiErrorNotify) {
                configNetworkErrorLoggingInterceptor();
            }
            if (enableHostIntercept) {
                configHostReplaceInterceptor();
            }
        }
        // Returns the same default instance that initPbcNetwork configured.
        return BBNetwork.getDefault();
    }

    /**
     * Returns -1 when package info is null or the package name is not found. On API 28 and later
     * the long version code is cast to int.
     */
    private int getAppVersionCode() {
        try {
            Context context = BBModuleManager.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (null == packageInfo) ? -1 : (int) PackageInfoCompat.getLongVersionCode(packageInfo);
            } else {
                return null == packageInfo ? -1 : packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void initPbcNetwork(@NonNull String baseUrl) {
        // The channel code goes to ProjectHelper before BBNetwork is built.
        ProjectHelper.setChannelCode(channelCode);
        // Calls before init() set up the builder. Calls after it apply runtime settings to the
        // initialized instance. setLog uses isDebug as it stands when init is called.
        BBNetwork.getDefault()
                .removeCache(baseUrl)
                .setEncryptType(EncryptTypeEnum.XXTEA)
                .addConverterFactory(BusinessGsonConverterFactory.create())
                .addInterceptor(new SpecialCacheHeaderInterceptor())
                .init()
                .setCacheRetry(true)
                .setCacheMode(CacheMode.DEFAULT)
                .setReadTimeout(10485760L)
                .setCacheSize(2592000L)
                .setRetryCount(getAppVersionCode())
                .setConnectTimeout(10L)
                .setCacheTime(10L)
                .setRetryDelay(10L)
                .setLog(isDebug);
    }

    @Override
    public Request getAppendedParamsRequest(String url, Request originalRequest) {
        // Delegates to BusinessXXTeaHeader.
        return BusinessXXTeaHeader.getAppendedParamsRequest(url, originalRequest);
    }

    /**
     * 配置host拦截，只针对测试环境使用
     */
    private void configHostReplaceInterceptor() {
        // The interceptor is loaded by name. A missing or non-instantiable class is logged, not
        // thrown, and init continues.
        final String className = "com.ralbetec.android.business2.busnetwork.interceptor.HostReplaceInterceptor";
        try {
            int defaultPriority = HostReplaceInterceptor.DEFAULT_FLAG;
            Class<?> hostReplaceInterceptorClass = Class.forName(className);
            // newInstance needs an accessible no-arg constructor. Otherwise IllegalAccessException
            // or InstantiationException is caught below.
            Interceptor hostReplaceInterceptor = (Interceptor) hostReplaceInterceptorClass.newInstance();
            BBNetwork.getDefault().addInterceptor(hostReplaceInterceptor);
            Log.e(TAG,"configHostReplaceInterceptor success!");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG,"configHostReplaceInterceptor fail!");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG,"configHostReplaceInterceptor fail!");
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG,"configNetworkErrorLoggingInterceptor fail!");
        }
    }

    /**
     * 配置错误回调拦截，线上要关闭
     */
    private void configNetworkErrorLoggingInterceptor() {
        // Loaded by name. If the class is absent from the build, only a log line results.
        final String className = "com.ralbetec.android.develop.interceptor.NetworkErrorLoggingInterceptor";
        try {
            Class<?> networkErrorLoggingInterceptorClass = Class.forName(className);
            Interceptor interceptor = (Interceptor) networkErrorLoggingInterceptorClass.newInstance();
            BBNetwork.getDefault().addInterceptor(interceptor);
            Log.e(TAG,"configNetworkErrorLoggingInterceptor success!");
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG,"configNetworkErrorLoggingInterceptor fail!");
        }
    }

    /**
     * The instance is created when Holder is first touched by getDefault. JVM class initialization
     * makes that happen once per process.
     */
    private static class Holder {
        private static IBusinessNetwork instance = new BusinessNetwork();

        static IBusinessNetwork getInstance() {
            return instance;
        }
    }

    public static IBusinessNetwork getDefault() {
        return Holder.getInstance();
    }

    /**
     * The private constructor leaves getDefault as the only way to obtain an instance.
     */
    private BusinessNetwork() {
    }
}
