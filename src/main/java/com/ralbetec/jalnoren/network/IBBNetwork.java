/*
 * Declares the network module's configuration and service-creation contract. Setters return
 * IBBNetwork so calls can be chained, and several pair with getters: header, debug flag,
 * encryption type and cache size. Other members cover timeouts, the hostname verifier, cache mode,
 * time, size and retry settings, persistence through SharedPreferences, interceptors, and Retrofit
 * converter and call adapter factories. create builds a service proxy from the configured setup,
 * while createService takes an explicit OkHttpClient. IDynamicParam's default getEncryptType and
 * HttpClient's cache sizing read getEncryptType and getCacheSize through BBNetwork.getDefault().
 */
package com.ralbetec.jalnoren.network;

import android.content.SharedPreferences;

import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;

import javax.net.ssl.HostnameVerifier;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public interface IBBNetwork {

    /**
     * 获取注入的BaseHeader
     **/
    BaseHeader getHeader();

    /**
     * 服务初始化
     */
    IBBNetwork init();

    /**
     * 获取日志开关
     **/
    boolean isDebug();

    /**
     * 设置日志开关
     **/
    IBBNetwork setDebug(boolean isDebug);


    /**
     * 添加拦截器
     */
    IBBNetwork addInterceptor(Interceptor interceptor);

    /*
     * 添加结果转换工厂
     */
    IBBNetwork addConverterFactory(Converter.Factory factory);

    /*
     * 添加请求适配器工厂
     */
    IBBNetwork addCallAdapterFactory(CallAdapter.Factory factory);

    /**
     * 设置请求日志
     */
    IBBNetwork setLog(boolean isLog);

    /**
     * 设置header
     */
    IBBNetwork setHeader(BaseHeader header);

    /**
     * 设置baseUrl
     */
    IBBNetwork setBaseUrl(String url);

    /**
     * 设置加密方式
     */
    IBBNetwork setEncryptType(EncryptTypeEnum type);

    /**
     * 获取加密方式
     */
    EncryptTypeEnum getEncryptType();

    /**
     * 设置连接超时时长
     */
    IBBNetwork setConnectTimeout(long timeOut);

    /**
     * 设置写超时时长
     */
    IBBNetwork setWriteTimeout(long writeTimeout);

    /**
     * 设置读超时时长
     */
    IBBNetwork setReadTimeout(long readTimeout);

    /**
     * 设置hostnameVerifier
     */
    IBBNetwork setHostnameVerifier(HostnameVerifier verifier);

    /**
     * 设置cache模式
     */
    IBBNetwork setCacheMode(CacheMode cacheMode);

    /**
     * 设置默认缓存时长
     */
    IBBNetwork setCacheTime(long cacheTime);

    /**
     * 设置是否启用持久化
     */
    IBBNetwork setPersistence(boolean enable, SharedPreferences sp);

    /**
     * 设置缓存大小
     */
    IBBNetwork setCacheSize(long size);

    /**
     * 获取缓存大小
     */
    long getCacheSize();

    /**
     * 设置缓存重试默认次数
     */
    IBBNetwork setRetryCount(int retryCount);

    /**
     * 设置缓存重试间隔
     */
    IBBNetwork setRetryDelay(long retryDelay);

    /**
     * 设置缓存重试间隔是否*上次间隔时长
     */
    IBBNetwork setCacheRetry(boolean cacheRetry);

    /**
     * Returns IBBNetwork so it chains like the other setters.
     */
    IBBNetwork setEventListenerFactory(EventListener.Factory factory);

    /**
     * 设置是否启用自动缓存
     */
    IBBNetwork setCacheEnabled(boolean isCacheEnable);

    /**
     * 根据key移除缓存项
     */
    IBBNetwork removeCache(String cacheKey);

    /**
     * 创建Retrofit.create(T)
     */
    <T> T create(final Class<T> service);

    /**
     * 创建Retrofit.create(T)
     */
    <T> T createService(final Class<T> service, OkHttpClient client);

}
