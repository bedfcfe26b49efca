/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Most of them forward
 * their arguments to the AiolosAnalysisManager singleton for event, module and tracking calls.
 * closePage and goBack hand off to the hooks onClose and onBack, which do nothing unless a
 * subclass overrides them. The lifecycle methods callable from script are empty here. getMaskType
 * and openProtocol reach other classes by reflection and return a fixed fallback string when that
 * fails.
 */
package com.jalnoren.color.base;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.ReflectUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 描述：js操作的基类
 */
public abstract class BaseJsOperation {

    private Context context;

    public BaseJsOperation(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void closePage() {
        // Page closing is delegated so each subclass decides what closing means; the base onClose
        // is empty.
        onClose();
    }

    @JavascriptInterface
    public void endEvent(String key) {
        AiolosAnalysisManager.getInstance().endEvent(key);
    }

    @JavascriptInterface
    public void enterModule(String key) throws Throwable {
        AiolosAnalysisManager.getInstance().enterModule(key);
    }

    @JavascriptInterface
    public void exitModule(String key) throws Throwable {
        AiolosAnalysisManager.getInstance().exitModule(key);
    }

    /**
     * The device id comes from the analytics manager; the Context argument is not read.
     */
    @JavascriptInterface
    public String getDeviceid(Context context) throws Throwable {
        return AiolosAnalysisManager.getInstance().getDeviceid();
    }

    @JavascriptInterface
    public String getInfo() {
        // Returns an empty string unless a subclass overrides it.
        return "";
    }

    @JavascriptInterface
    public String getMaskType() {
        // Any exception is logged and falls through to "1". That covers a missing class or method,
        // and a null or non-boolean result failing the cast.
        try {
            boolean isDownAppAllow = (boolean) ReflectUtil.
                    invokeStaticMethod("com.jalnoren.utils.BusinessMarketUtil", "checkDownloadMarket");
            // Either condition gives "0". For example, market download not allowed and not on a
            // mobile network gives "1".
            if (isDownAppAllow || KidsNetUtil.isMobileNetwork()) {
                return "0";
            }
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }
        return "1";
    }

    @JavascriptInterface
    public long getTimeStamp() throws Throwable {
        return AiolosAnalysisManager.getInstance().getTimeStamp();
    }

    @JavascriptInterface
    public void goBack() {
        onBack();
    }

    public void onBack() {
    }

    public void onClose() {
    }

    @JavascriptInterface
    public void onExit() {
        AiolosAnalysisManager.getInstance().onExit();
    }

    @JavascriptInterface
    public void onPause() {
    }

    @JavascriptInterface
    public void onResume() {
    }

    @JavascriptInterface
    public void onStart() {
    }

    @JavascriptInterface
    public void onStop() {
    }

    @JavascriptInterface
    public String openProtocol(String host) {
        try {
            Class<?> clazz = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
            // The method is looked up as public with two String parameters and is invoked with a
            // null receiver, so it must be static.
            Method method = clazz.getMethod("openProtocol", new Class[]{String.class, String.class});

            // The host is passed through with the fixed second argument "3". The returned object
            // is cast to String.
            return (String) method.invoke(null, new Object[]{host, "3"});
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        }
        // Returned when the class or method is missing or the call throws.
        return "";
    }

    @JavascriptInterface
    public void recordEvent(String key) {
        AiolosAnalysisManager.getInstance().recordEvent(key);
    }

    @JavascriptInterface
    public void recordEvent(String key, String valueStr) {
        AiolosAnalysisManager.getInstance().recordEvent(key, valueStr);
    }

    @JavascriptInterface
    public void recordEvent(String key, String label, String valueStr) {
        AiolosAnalysisManager.getInstance().recordEvent(key, label, valueStr);
    }

    @JavascriptInterface
    public void sendEvent(String key) {
        // Same forwarding as the one-argument recordEvent.
        AiolosAnalysisManager.getInstance().recordEvent(key);
    }

    @JavascriptInterface
    public void sendEvent(String key, String valueStr) {
        AiolosAnalysisManager.getInstance().recordEvent(key, valueStr);
    }

    @JavascriptInterface
    public void sendEventWithAge(String key, String age) {
        // The age goes into the label position, and a fixed string is passed as the value.
        AiolosAnalysisManager.getInstance().recordEvent(key, age, "未设置");
    }

    @JavascriptInterface
    public void sendEventWithMap(String name, String key, String valueStr) {
        // Same three-string forwarding as recordEvent(key, label, valueStr). Despite the name, no
        // map is involved.
        AiolosAnalysisManager.getInstance().recordEvent(name, key, valueStr);
    }

    @JavascriptInterface
    public void setCS(String key, String value) {
        AiolosAnalysisManager.getInstance().setCS(key, value);
    }

    @JavascriptInterface
    public void startEvent(String key) {
        AiolosAnalysisManager.getInstance().startEvent(key);
    }

    @JavascriptInterface
    public void startEvent(String key, String valueStr) {
        AiolosAnalysisManager.getInstance().startEvent(key, valueStr);
    }

    @JavascriptInterface
    public void startEvent(String key, String label, String valueStr) {
        AiolosAnalysisManager.getInstance().startEvent(key, label, valueStr);
    }

    @JavascriptInterface
    public void startTrack(String name, String key) {
        AiolosAnalysisManager.getInstance().startTrack(name, key);
    }

    @JavascriptInterface
    public void startTrack(String name, String key, String value) {
        AiolosAnalysisManager.getInstance().startTrack(name, key, value);
    }

    @JavascriptInterface
    public void startTrack(String key, Map<String, String> value) {
        AiolosAnalysisManager.getInstance().startTrack(key, value);
    }

    @JavascriptInterface
    public void startTrack(String key, String label, Map<String, String> value) {
        AiolosAnalysisManager.getInstance().startTrack(key, label, value);
    }

    @JavascriptInterface
    public void startTrackMap(String name, String key, String value) {
        AiolosAnalysisManager.getInstance().startTrackMap(name, key, value);
    }

    @JavascriptInterface
    public void startTrackMap(String name, String key) {
        AiolosAnalysisManager.getInstance().startTrackMap(name, key);
    }
}
