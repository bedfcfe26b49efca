/*
 * Collects one OkHttp call's outcome into a params map and hands it to PackageDownloadManager's
 * sampling when the call ends or fails. OkHttp builds a fresh listener per call through apiFactory
 * or resFactory. These tag the type "api" or "res", number calls from 1 with their own counter and
 * stamp the start time; resFactory also records each request url in a shared static set. Events
 * fill params in the order OkHttp delivers them: responseHeadersEnd adds code and message,
 * responseBodyEnd adds size, and callEnd or callFailed adds latency and submits.
 */
package com.jalnoren.color.download;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp 对网络监听的 工具类
 */
public class PackageDownEventListener extends EventListener {

    /**
     * OkHttp calls create once per Call; the AtomicLong gives each call of this factory a distinct
     * id even when calls start on several threads.
     */
    public static final Factory apiFactory = new Factory() {
        final AtomicLong counter = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long counts = counter.getAndIncrement();
            return new PackageDownEventListener("api", counts, call.request().url(), System.nanoTime());
        }
    };
    /**
     * Full request urls, query included, of every call created by resFactory. Entries are only
     * added, and getResUrls and getUrlSet both return this same live set.
     */
    private static final HashSet resUrls = new HashSet();

    public static final Factory resFactory = new Factory() {
        final AtomicLong counter = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long counts = counter.getAndIncrement();
            // Adds happen under the set's own lock because calls can be created on several threads
            // at once.
            synchronized (resUrls) {
                resUrls.add(call.request().url().url().toString());
            }
            return new PackageDownEventListener("res", counts, call.request().url(), System.nanoTime());
        }
    };

    static HashSet getResUrls() {
        return resUrls;
    }

    private final String type;
    private final long id;
    private final long startTime;
    /**
     * Values reported with the sample; the keys used here are url, type, code, message, size, dns
     * and latency, and a later put of the same key replaces the earlier value.
     */
    private final Map params = new HashMap();
    private StringBuilder log;

    public PackageDownEventListener(String type, long id, HttpUrl url, long startTime) {
        this.type = type;
        this.id = id;
        this.startTime = startTime;
        log = new StringBuilder(url.toString()).append(" ").append(id).append(":");
        params.put("url", url.url().toString().split("\\?")[0]);
        params.put("type", type);
    }

    //上报请求耗时
    private void reportLatency() {
        // Nothing is put or sent when there is no sampling object or it is disabled. Latency runs
        // from the listener's creation in the factory to this call, e.g. a start of 1,000,000,000
        // ns and an end of 1,250,000,000 ns gives "250".
        if (PackageDownloadManager.getSampling() != null && PackageDownloadManager.getSampling().isEnabled()) {
            long endNanos = System.nanoTime();
            long latencyMillis = TimeUnit.NANOSECONDS.toMillis(endNanos - startTime);
            params.put("latency", String.valueOf(latencyMillis));
            // Calls whose url contains "PayClient/SearchOrder" are measured but never submitted.
            if (!isSearchOrder(params)) {
                PackageDownloadManager.getSampling().sample("E6F0304EB_F9F3_4731_86D8_51E93F53C1DB", params);
            }
        }
    }

    private boolean isSearchOrder(Map params) {
        String url = (String) params.get("url");
        return !TextUtils.isEmpty(url) && url.contains("PayClient/SearchOrder");
    }

    private void logEvent(String message) {
    }

    /**
     * Terminal event of a call that completed; submits whatever params the earlier events
     * collected.
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        logEvent("callEnd");
        reportLatency();
    }

    /**
     * On failure the exception message replaces any HTTP message from responseHeadersEnd. The
     * current DNS servers, joined with ",", are added before submitting; this may query
     * ConnectivityManager when HttpDnsHelper's cache is empty.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        params.put("message", ioe.getMessage());
        Context context = BBHelper.getContext();
        String dnsServers = HttpDnsHelper.getInstance().getDnsServers(context, ",");
        params.put("dns", dnsServers);
        logEvent("callFailed");
        reportLatency();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        logEvent("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        logEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        logEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        logEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        logEvent("requestBodyEnd " + byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        logEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        logEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        logEvent("requestHeadersStart");
    }

    /**
     * Records the response body size in bytes, as a string, for the sample sent at callEnd.
     */
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        params.put("size", "" + byteCount);
        logEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        logEvent("responseBodyStart");
    }

    /**
     * The status code is always recorded, but the message only for codes outside 200–299, where an
     * empty message is sent as "message is null".
     */
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        String code = String.valueOf(response.code());
        String message = "message is null";
        if (!TextUtils.isEmpty(response.message())) {
            message = response.message();
        }

        params.put("code", code);
        if (!response.isSuccessful()) {
            params.put("message", message);
        }
        logEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        logEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        logEvent("secureConnectStart");
    }

    /**
     * Public accessor returning the same live set as getResUrls.
     */
    public static HashSet getUrlSet() {
        return resUrls;
    }
}
