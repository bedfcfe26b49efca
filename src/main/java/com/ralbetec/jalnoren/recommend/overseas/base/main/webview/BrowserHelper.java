/*
 * Static helpers let web view code check cookie support and login state, open login, and fetch the
 * merged request headers or a URL with header parameters appended. Most methods carry
 * IPCAnnotation, and Keep stops minification from removing or renaming them.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.webview;

import android.webkit.CookieManager;

import androidx.annotation.Keep;

import com.ralbetec.android.business2.usercenter.base.UserCenter;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;

import java.util.Map;

import okhttp3.Request;

@Keep
public class BrowserHelper {

    /**
     * Probes the web view cookie store; any Throwable, including errors, is printed and reported
     * as false.
     */
    public static boolean isAvailable() {
        try {
            CookieManager.getInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @IPCAnnotation
    @Keep
    public static boolean isLogin() {
        return UserCenter.Assists.isLogin2();
    }

    @IPCAnnotation
    @Keep
    public static void checkLoginAuto() throws Throwable {
    }

    @IPCAnnotation
    @Keep
    public static void toLoginPage(String sourceFrom) throws Throwable {
        // Passes empty strings for the target URL and callback token.
        toLoginPage(sourceFrom, "", "");
    }

    @IPCAnnotation
    @Keep
    public static void toLoginPage(String sourceFrom, String gotoUrl, String callbackToken) throws Throwable {
    }

    @IPCAnnotation
    @Keep
    public static void vipRefresh() throws Throwable {
    }

    @IPCAnnotation
    @Keep
    public static void eventPot(int type, String id, String map) throws Throwable {
    }

    @IPCAnnotation
    @Keep
    public static Map<String, String> getWebMergeHeaderMap() {
        // A new header object is built on each call, so nothing is cached here.
        return new BusinessXXTeaHeader().getWebMergeHeaderMap();
    }

    @IPCAnnotation
    @Keep
    public static String getWebMergeTransformUrl(String url, String header) {
        // OkHttp's builder throws IllegalArgumentException for a malformed or non-HTTP(S) URL, and
        // it escapes this method.
        Request request = new Request.Builder().url(url).build();
        Request newRequest = BusinessXXTeaHeader.getAppendedParamsRequest(header, request);
        // A null result gives an empty string, not the original URL.
        return newRequest != null ? newRequest.url().toString() : "";
    }

    @IPCAnnotation
    @Keep
    public static boolean isVip() throws Throwable {
        return false;
    }

    @IPCAnnotation
    @Keep
    public static boolean isValidVip() throws Throwable {
        return false;
    }

    @IPCAnnotation
    @Keep
    public static void afterDeleteAccount() throws Throwable {
    }

}
