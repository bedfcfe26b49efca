/*
 * Times requests to one host and, when a request throws, turns the exception into a numeric error
 * code and reports it off the calling thread as a JSON map. intercept strips the query, lets the
 * chain proceed, and on any Throwable hands the start time, URL and exception to
 * reportRequestError. That method picks the codes, then reportApiFailure runs on the Kids pool,
 * drops the report when the device is offline, and adds the failure fields to the map from
 * buildCommonParams. A response that comes back normally, even with an error status, is not
 * reported here.
 */
package com.jalnoren.color.net.interceptor;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.download.AioRequestPoint;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.GsonUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc 记录接口请求失败信息
 */
public class ErrorAnalysisInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        // With the query stripped, ".../list?page=2" and ".../list?page=3" are both reported as
        // ".../list", and the host check below sees no parameters.
        String url = getUrlWithoutQuery(originRequest.url());

        // This is a plain substring test on the whole query-less URL, so a match anywhere in the
        // path also counts.
        if (!url.contains("kidsapp.example")) {
            // 非指定域名的请求不记录接口信息
            return chain.proceed(originRequest);
        }

        // Duration is measured from here until the report task builds its map on the pool, so it
        // also includes the time spent waiting in the queue.
        long defaultStartTime = System.currentTimeMillis();
        Response response;
        try {
            response = chain.proceed(originRequest);
            onRequestSuccess(defaultStartTime, url);
        } catch (Throwable e) {
            reportRequestError(defaultStartTime, url, e);
            // The exception is rethrown unchanged, so the caller still sees the failure and the
            // report is only a side effect.
            throw e;
        }

        return response;
    }

    public static String getUrlWithoutQuery(HttpUrl url) {
        String urlWithoutQuery = url.toString();
        try {
            // The string is cut at the first '?'; with no '?' it is returned whole.
            int index = urlWithoutQuery.indexOf("?");
            if (index != -1) {
                urlWithoutQuery = urlWithoutQuery.substring(0, index);
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        return urlWithoutQuery;
    }

    public static void onRequestSuccess(long startTime, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }


    private static void reportRequestError(long startTime, String url, Throwable e) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The defaults httpCode 0 and "-999" stay for any exception that no branch below matches.
        int httpCode = 0;
        String errorCode = "-999";
        String errorInfo;
        // The first matching branch wins, so a ConnectException, which is a SocketException, ends
        // in the last typed branch and gets "-1".
        if (e instanceof retrofit2.HttpException) {
            retrofit2.HttpException httpEx = (retrofit2.HttpException) e;
            httpCode = httpEx.code();
            errorCode = "-999";
            errorInfo = httpEx.message();
        } else if (e instanceof SocketTimeoutException || e instanceof TimeoutException) {
            errorCode = "-4";
            errorInfo = e.getMessage();
        } else if (e instanceof UnknownHostException) {
            errorCode = "-3";
            errorInfo = e.getMessage();
        } else if (e instanceof SSLException) {
            errorCode = "-2";
            errorInfo = e.getMessage();
        } else if (e instanceof SocketException) {
            errorCode = "-1";
            errorInfo = e.getMessage();
        } else {
            // getMessage() may be null here and in the branches above, and that null goes into the
            // map as ErrorInfo.
            errorInfo = e.getMessage();
        }

        // Transport failures always send server code "0" and no carrier code.
        reportApiFailure(startTime, url, httpCode, errorCode, errorInfo, "0", false);
    }


    /**
     * 接口请求失败打点
     */
    public static void reportApiFailure(long startTime, String url, int httpCode, String errorCode, String errorInfo, String serverCode, boolean isAddTelecom) {
        KidsThreadUtil.executeOnKidsPool(() -> {
            // The connection check runs on the pool thread when the task runs, not at the moment
            // of the failure.
            if (!KidsNetUtil.isConnected()) {
                return;
            }
            Map<String, String> failedMap = buildCommonParams(startTime, url);

            failedMap.put("httpCode", String.valueOf(httpCode));
            failedMap.put("ErrorCode", errorCode);
            failedMap.put("ErrorInfo", errorInfo);
            failedMap.put("ServerCode", serverCode);
            if (isAddTelecom) {
                failedMap.put("TelecomCode", KidsNetUtil.getSimOperator());
            }

            AioRequestPoint.reportRequestFailure(url, GsonUtils.toJson(failedMap));
        }, "ErrorAnalysisInterceptor#apiFailureRecord");
    }

    public static Map<String, String> buildCommonParams(long startTime, String url) {
        // Capacity 10 fits the most keys this map can hold: five common ones plus up to five
        // failure fields.
        Map<String, String> params = new HashMap<>(10);

        String deviceLang = UIUtil.getLanguage();
        // Language and region are left out when empty, so readers of the report cannot rely on
        // those keys.
        if (!TextUtils.isEmpty(deviceLang)) {
            params.put("DeviceLang", deviceLang);
        }

        String country = Locale.getDefault().getCountry();
        if (!TextUtils.isEmpty(country)) {
            params.put("DeviceRegion", country);
        }

        params.put("NetworkType", KidsNetUtil.getNetStateName());
        params.put("RequestUrl", url);
        // For example, a startTime of 1000 and a current time of 1250 give "250".
        params.put("Duration", String.valueOf(System.currentTimeMillis() - startTime));

        return params;
    }

}
