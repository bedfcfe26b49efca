/*
 * Implements the fluent IBBNetwork configuration API by forwarding each setter to one of three
 * collaborators: an HttpClient holding OkHttp settings, a RetrofitClient holding the base URL and
 * factories, and the shared CacheClient. Which setting a method changes is decided by its body
 * rather than its name; for example, setCacheTime sets the OkHttp read timeout and removeCache
 * sets the base URL. create and createService validate the API interface. They then ask the
 * RetrofitClient to build a Retrofit from the current HTTP and Retrofit settings and return the
 * service proxy.
 */
package com.ralbetec.jalnoren.network;

import android.content.SharedPreferences;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.interceptor.CommonHeaderInterceptor;
import com.ralbetec.jalnoren.network.persistentcookiejar.PersistentCookieJar;
import com.ralbetec.jalnoren.network.persistentcookiejar.cache.SetCookieCache;
import com.ralbetec.jalnoren.network.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.SSLUtils;
import com.ralbetec.jalnoren.network.util.TrackIDGenerator;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>描述：统一封装类</p>
 * 配置OkHttp、Retrofit与缓存，并通过Retrofit创建API接口实例
 */

public class BBNetworkImpl implements IBBNetwork {
    /**
     * Starts as XXTEA; this class only stores the value for getEncryptType and does not apply it.
     */
    private EncryptTypeEnum encryptType = EncryptTypeEnum.XXTEA;
    private boolean isShowLog = false;

    /**
     * Null until setHeader is called; getHeader returns it as is.
     */
    private BaseHeader header;
    private HttpClient httpClient;
    private RetrofitClient retrofitClient;
    private CacheClient cacheClient;
    /**
     * Only read by toString; the no-arg constructor keeps "default".
     */
    private String tag = "default";

    /**
     * Used for the default tag: all three collaborators are the process-wide singletons, so
     * setters called here change the shared clients. The CacheClient is also shared with every
     * tagged instance.
     */
    public BBNetworkImpl() {
        this.httpClient = HttpClient.getInstance();
        this.retrofitClient = RetrofitClient.getInstance();
        this.cacheClient = CacheClient.getInstance();
    }
    public BBNetworkImpl(String tag) {
        this.tag =tag;
        // Each tag gets its own HTTP client. Its Retrofit client is derived from the default one's
        // builder (base URL included) and registered factories. The cache client stays shared by all tags.
        this.httpClient = HttpClient.fromClonedBuilder();
        this.retrofitClient = RetrofitClient.fromRetrofit(RetrofitClient.getInstance().getBuilder().build()
                ,RetrofitClient.getInstance().getRegisteredFactoryNames());
        this.cacheClient = CacheClient.getInstance();

    }


    /**
     * Differs from the tag-only constructor in its Retrofit setup: it takes
     * RetrofitClient.create() instead of deriving from the default builder, then sets the given
     * base URL on it.
     */
    public BBNetworkImpl(String tag, String baseUrl) {
        this.tag =tag;
        this.httpClient = HttpClient.fromClonedBuilder();
        this.retrofitClient = RetrofitClient.create();
        this.retrofitClient.baseUrl(baseUrl);
        this.cacheClient = CacheClient.getInstance();
    }

    /**
     * 校验API接口类
     *
     * @param api
     */
    private void validateApi(Class api) {

        // These checks reject null, non-interface classes and interfaces that extend others with
        // an IllegalArgumentException before Retrofit sees the type.
        if (api == null) {
            throw new IllegalArgumentException("API class can not be null.");
        }

        if (!api.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }

        if (api.getInterfaces().length > 0) {
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");
        }
    }

    /**
     * Both the per-call OkHttpClient (null when coming from create) and this instance's HttpClient
     * are handed over, and buildRetrofit decides which one is used.
     */
    private Retrofit createRetrofit(OkHttpClient okHttpClient) {
        return retrofitClient.buildRetrofit(okHttpClient, httpClient);
    }


    //----------------------------Okhttp配置-----------------------------------

    @Override
    public IBBNetwork addInterceptor(Interceptor interceptor) {
        // Null interceptors and CommonHeaderInterceptor are skipped. The check compares exact
        // class names, so a subclass of CommonHeaderInterceptor is still added.
        if (interceptor != null && !interceptor.getClass().getName().equals(CommonHeaderInterceptor.class.getName())){
            httpClient.addInterceptor(interceptor);
        }

        return this;
    }


    @Override
    public IBBNetwork setCacheEnabled(boolean enbale) {
        // Sets a static flag on Header, so it applies to every tag, not just this instance.
        Header.setCacheEnabled(enbale);
        return this;
    }



    @Override
    public IBBNetwork setCacheRetry(boolean retry) {

        // Only true installs a cookie jar, persisted through a SharedPrefsCookiePersistor built
        // from the module context. false leaves any jar already set in place.
        if (retry) {
            PersistentCookieJar cookieJar =
                    new PersistentCookieJar(BBModuleManager.getContext(), new SetCookieCache(),
                            new SharedPrefsCookiePersistor(BBModuleManager.getContext()));
            httpClient.cookieJar(
                    cookieJar);
        }
        return this;
    }


    //----------------------------缓存配置-----------------------------------


    @Override
    public IBBNetwork setCacheMode(CacheMode cacheMode) {
        cacheClient.setCacheMode(cacheMode);
        return this;
    }

    @Override
    public long getCacheSize() {
        // Returns the cache client's cache time, which is the value stored by setReadTimeout.
        return cacheClient.getCacheTime();
    }

    @Override
    public IBBNetwork setReadTimeout(long readTimeout) {
        // Writes the shared CacheClient's cache time and its RxCache builder; no OkHttp timeout
        // changes.
        cacheClient.setCacheTime(readTimeout);
        return this;
    }

    @Override
    public IBBNetwork setRetryCount(int retryCount) {
        // Becomes the RxCache cache version. CacheClient throws IllegalArgumentException for
        // negative counts, while zero passes.
        cacheClient.setCacheVersion(retryCount);
        return this;
    }

    //----------------------------Retrofit配置-----------------------------------


    @Override
    public IBBNetwork addCallAdapterFactory(CallAdapter.Factory factory) {
        retrofitClient.addCallAdapterFactory(factory);
        return this;
    }

    @Override
    public IBBNetwork addConverterFactory(Converter.Factory factory) {
        retrofitClient.addConverterFactory(factory);
        return this;
    }

    @Override
    public BaseHeader getHeader() {
        return header;
    }

    /**
     * 是否调试
     *
     * @return
     */
    @Override
    public boolean isDebug() {
        // Reads a persisted flag from the "uid" preferences, so the value survives restarts and is
        // the same for every tag. Any nonzero int counts as debug, and a missing entry reads as 0.
        int isDebug = SpUtil.getNamed("uid").getInt("isDebug", 0);
        return isDebug != 0;
    }

    @Override
    public IBBNetwork setConnectTimeout(long timeout) {
        // Unit is seconds: setConnectTimeout(15) gives a 15-second connect timeout.
        httpClient.connectTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    @Override
    public IBBNetwork setHostnameVerifier(HostnameVerifier verifier) {
        httpClient.hostnameVerifier(verifier);
        return this;
    }

    /**
     * 配置默认的Https SSL参数
     *
     * @return
     */
    @Override
    public IBBNetwork init() {
        //Https配置
        final SSLUtils.SSLParams sslParams = SSLUtils.createDefaultSSLParams();
        // Replaces the SSL socket factory and trust manager on this instance's HttpClient with the
        // defaults from SSLUtils.
        httpClient.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
        return this;
    }

    /**
     * 设置加密类型
     *
     * @param encrypt
     * @return
     */
    @Override
    public IBBNetwork setEncryptType(EncryptTypeEnum encrypt) {
        this.encryptType = encrypt;
        return this;
    }

    /**
     * 设置TrackId
     *
     * @param baseUrl
     * @return
     */
    @Override
    public IBBNetwork setBaseUrl(String baseUrl) {
        // The argument becomes the TrackIDGenerator track id. The Retrofit base URL is set through
        // removeCache.
        TrackIDGenerator.setTrackId(baseUrl);
        return this;
    }

    @Override
    public IBBNetwork setHeader(BaseHeader header) {
        this.header = header;
        return this;
    }

    @Override
    public Object create(Class api) {
        // Same as createService with a null client.
        return createService(api, null);
    }

    @Override
    public Object createService(Class api, OkHttpClient okHttpClient) {
        // Validation runs first, so a bad type throws before any Retrofit is built.
        validateApi(api);
        return createRetrofit(okHttpClient).create(api);
    }

    /**
     * 设置TrackId缓存时间 单位毫秒
     *
     * @return
     */
    @Override
    public IBBNetwork setWriteTimeout(long timeout) {
        // Passes the value to TrackIDGenerator as its cache time in milliseconds; no OkHttp write
        // timeout changes.
        TrackIDGenerator.setCacheTimeMillis(timeout);
        return this;
    }

    /**
     * 设置cookie
     *
     * @param cookie
     * @param sharedPreferences
     * @return
     */
    @Override
    public IBBNetwork setPersistence(boolean cookie, SharedPreferences sharedPreferences) {

        // Works like setCacheRetry, except the cookies persist into the caller's
        // SharedPreferences. false leaves the existing jar.
        if (cookie) {
            PersistentCookieJar cookieJar =
                    new PersistentCookieJar(BBModuleManager.getContext(), new SetCookieCache(),
                            new SharedPrefsCookiePersistor(sharedPreferences));
            httpClient.cookieJar(
                    cookieJar);
        }
        return this;
    }

    /**
     * 设置事件监听
     *
     * @param eventListener
     */
    @Override
    public IBBNetwork setEventListenerFactory(EventListener.Factory eventListener) {
        httpClient.eventListenerFactory(eventListener);
        return this;
    }

    //---------------------------通用配置-------------------------------------------------

    @Override
    public IBBNetwork setLog(boolean isShowLog) {
        return this;
    }

    /**
     * 设置基础路径
     *
     * @param key
     * @return
     */
    @Override
    public IBBNetwork removeCache(String key) {
        // The key is used as the new Retrofit base URL; no cache entry is removed.
        retrofitClient.baseUrl(key);
        return this;
    }

    /**
     * 设置是否调试
     *
     * @param isDebug
     * @return
     */
    @Override
    public IBBNetwork setDebug(boolean isDebug) {
        // Stored as 1 or 0 under "isDebug", where isDebug reads it back.
        SpUtil.getNamed("uid").putInt("isDebug", isDebug ? 1 : 0);
        return this;
    }

    /**
     * 设置默认缓存过期时间
     *
     * @param size
     * @return
     */
    @Override
    public IBBNetwork setCacheSize(long size) {
        // Sets the expiry that getCacheTimeOf and putCacheTime fall back to for keys without their
        // own time. It stays -1 until this is called.
        cacheClient.setDefaultCacheTime(size);
        return this;
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        return encryptType;
    }

    /**
     * 设置读取超时 单位秒
     *
     * @param timeout
     * @return
     */
    @Override
    public IBBNetwork setCacheTime(long timeout) {
        // Unit is seconds: 30 gives OkHttp a 30-second read timeout on this instance's HttpClient.
        httpClient.readTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    /**
     * 设置写入超时 单位秒
     *
     * @param timeout
     * @return
     */
    @Override
    public IBBNetwork setRetryDelay(long timeout) {
        // Write timeout in seconds on this instance's HttpClient.
        httpClient.writeTimeout(timeout, TimeUnit.SECONDS);
        return this;
    }

    @Override
    public String toString() {
        return "BBNetworkImpl{" +
                "mEncrypt=" + encryptType +
                ", isShowLog=" + isShowLog +
                ", httpClient=" + httpClient +
                ", retrofitClient=" + retrofitClient +
                ", cacheClient=" + cacheClient +
                ", mTag='" + tag + '\'' +
                '}';
    }


}
