/*
 * Lazily builds one shared RecommendApi service on the default BBNetwork instance and assembles
 * the endpoint URLs for the recommend and stats servers. getService uses double-checked locking on
 * a volatile field, so setup runs inside the lock and only until a service is stored. The setup
 * branches on whether the demo-mode head value is non-empty: that branch adds extra network
 * settings and an explicit SSL socket factory. The URL helpers read the NetworkImpl and
 * WMRCoreImpl config on every call, so later changes to debug, domain or HTTP mode affect URLs
 * built after them.
 */
package com.ralbetec.jalnoren.wmrecommend.core.network.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.wmrecommend.base.WMRBaseConfig;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMREncryptUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRStringUtil;
import com.ralbetec.jalnoren.wmrecommend.core.WMRCoreImpl;
import com.ralbetec.jalnoren.wmrecommend.core.network.NetworkImpl;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.OkHttpClientByCloned;

/**
 * 推荐网络初始化.
 *
 */

public final class RecommendNetwork {
    /**
     * Volatile is what makes the unlocked null check safe, since other threads see the reference
     * only once it is fully published.
     */
    public static volatile RecommendApi service;
    /**
     * Filled once at class load from a base64 literal; it stays the empty string if decoding
     * throws.
     */
    public static String key = "";

    static {
        try {
            key = new String(WMREncryptUtil.base64Decode("MDcwYjhiZTg4ZjA1NDM0YjkxMGVjYTU2YWFmODkxNTQ="
                    .getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static RecommendApi getService() {
        if (service == null) {
            synchronized (RecommendNetwork.class) {
                if (service == null) {

                    // A non-empty demo-mode head value selects the fuller configuration.
                    if (!TextUtils.isEmpty(WMRCoreImpl.getInstance().getConfig().getHeadInDemoMode())) {
                        BBNetwork.getDefault().setEncryptType(EncryptTypeEnum.AES)
                                .addConverterFactory(new HeaderAwareConverterFactory(new Gson()))
                                .setHostnameVerifier(new HostnameVerifier() {
                                    @Override
                                    public boolean verify(String hostname, SSLSession session) {
                                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                                    }
                                })
                                .setCacheRetry(true)
                                .setCacheMode(CacheMode.DEFAULT)
                                .setReadTimeout(10 * 1024 * 1024)//缓存值
                                .setCacheSize(30 * 24 * 60 * 60)
                                .setRetryCount(WMRStringUtil.getVersionCode("5.4.7"))
                                .removeCache("http://appmange." + NetworkImpl.getInstance().getConfig().getDomainInfo());
                    } else {
                        // Both branches register HeaderAwareConverterFactory, so methods marked
                        // with WMRHeader are encrypted in either mode.
                        BBNetwork.getDefault().addConverterFactory(new HeaderAwareConverterFactory(new Gson()));
                    }


                    // The interceptor is added to the shared BBNetwork instance, and since this
                    // runs inside the once-only block it is added a single time.
                    if (NetworkImpl.getInstance().getConfig().isDebug() || WMRBaseConfig.isShowLog()) {
                        BBNetwork.getDefault().addInterceptor(new LoggingInterceptor());
                    }

                    OkHttpClientByCloned okHttpClientByCloned = new OkHttpClientByCloned();
                    OkHttpClient.Builder builder = okHttpClientByCloned.getBuilder();
                    // Falls back to a fresh builder when no cloned builder is available.
                    if (builder == null) {
                        builder = new OkHttpClient.Builder();
                    }
                    try {
                        if (!TextUtils.isEmpty(WMRCoreImpl.getInstance().getConfig().getHeadInDemoMode())) {
                            SSLContext ctx = null;
                            SSLSocketFactory socketFactory;
                            X509TrustManager trustManager;
                            try {
                                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                                // Passing a null KeyStore initialises the factory with the
                                // platform's default trust store, and the first trust manager is
                                // assumed to be an X509TrustManager.
                                tmf.init((KeyStore) null);
                                trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
                                ctx = SSLContext.getInstance("SSL");
                                ctx.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                                socketFactory = ctx.getSocketFactory();
                            } catch (Exception e) {
                                // A RuntimeException is not an IllegalStateException, so it
                                // escapes the outer catch, service stays null and the next call
                                // repeats the setup.
                                throw new RuntimeException(e);
                            }
                            builder.sslSocketFactory(socketFactory, trustManager);
                        }
                        service = BBNetwork.getDefault().createService(RecommendApi.class, builder.build());
                    } catch (IllegalStateException ex) {
                        BBNetwork.getDefault().removeCache("http://appmange." + NetworkImpl.getInstance().getConfig().getDomainInfo());
                        service = BBNetwork.getDefault().createService(RecommendApi.class, builder.build());
                        ex.printStackTrace();
                    }

                }
            }
        }
        return service;
    }

    public static String getBaseUrl() {
        String domain = "https://apppromoteapi.";
        if (NetworkImpl.getInstance().getConfig().isDebug()) {
            domain = "https://apppromoteapi.development.platform.";
        }
        String baseUrl = domain + NetworkImpl.getInstance().getConfig().getDomainInfo() + "/";
        if (WMRCoreImpl.getInstance().isHttpMode()) {
            baseUrl = baseUrl.replace("https:", "http:");
        }
        return baseUrl;
    }

    public static String getStatsUrl() {
        String domain = "https://apppromotestats.";
        if (NetworkImpl.getInstance().getConfig().isDebug()) {
            // In debug the stats URL uses the same development host as the API URL, so both go to
            // one server.
            domain = "https://apppromoteapi.development.platform.";
        }

        String bbNumberPic = domain + NetworkImpl.getInstance().getConfig().getDomainInfo() + "/";
        // Both branches append the same path; they differ only in the scheme.
        if (!WMRCoreImpl.getInstance().isHttpMode()) {
            return bbNumberPic + "AppPromote/Stats";
        } else {
            bbNumberPic = bbNumberPic.replace("https:", "http:");

            return bbNumberPic + "AppPromote/Stats";
        }
    }


    /**
     * Built on getBaseUrl, so it follows the same debug and HTTP-mode switches.
     */
    public static String getRecommendsUrl() {
        return getBaseUrl() + "AppPromote/Recommends";
    }

    public static String getAgdDataUrl() {
        return getBaseUrl() + "AppPromote/GetAppAgdData";
    }


}
