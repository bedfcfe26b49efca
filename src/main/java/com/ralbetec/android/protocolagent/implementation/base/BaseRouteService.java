/*
 * Implements IBaseRouteService, the calls a game uses to reach host-app services: GET, POST and
 * multipart requests, app and device info, permissions, a named preference store, base-URL lookup
 * and an exit signal. Most request methods take a GameProductInfoBean and callback ids and pass a
 * fresh BBPlatformRequestObserver straight to HttpUtil. reportGameStart and reportGameEnd instead
 * call the @IPCAnnotation statics, which pack their arguments and a JoinPoint into an
 * AroundClosure and hand it to IPCIntercept's around advice. The closure's run calls the matching
 * _aroundBody method, which deserializes the product info JSON and issues the request. The
 * JoinPoint static parts are built in the static initializer, before any of these calls can
 * happen.
 */
package com.ralbetec.android.protocolagent.implementation.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.gameprotocol.NetworkConst;
import com.ralbetec.android.gameprotocol.RxBus;
import com.ralbetec.android.gameprotocol.interfaces.IBaseRouteService;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.android.protocolagent.GameProtocolAgentManager;
import com.ralbetec.android.protocolagent.base.UrlManager;
import com.ralbetec.android.protocolagent.bean.GameActionRxBean;
import com.ralbetec.android.protocolagent.implementation.base.network.BBPlatformRequestObserver;
import com.ralbetec.android.protocolagent.implementation.base.network.HttpUtil;
import com.ralbetec.android.protocolagent.implementation.base.permission.PermissionUtil;
import com.ralbetec.android.protocolagent.implementation.base.permission.RequestPermissionManager;
import com.ralbetec.android.protocolagent.utils.DeviceUtil;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * @desc: 基础路由
 */
public class BaseRouteService implements IBaseRouteService {

    /**
     * Static descriptions of the two IPC method executions, made once and reused by every call to
     * build a per-call JoinPoint.
     */
    private static JoinPoint.StaticPart postRequestJoinPoint;
    private static JoinPoint.StaticPart getRequestJoinPoint;

    /**
     * Shared by setSharedPreferences and getSharedPreferences, so a value written by one is read
     * back by the other from the same store.
     */
    private final String spFileName = "game_sp_file";

    static {
        // Must run before any IPC call, since Factory.makeJP reads the static parts assigned here.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BaseRouteService.java", BaseRouteService.class);
        postRequestJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "postRequestIPC",
                "com.ralbetec.android.protocolagent.implementation.base.BaseRouteService",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String",
                "platform:gameProductInfoBeanString:url:postParams:headers:datastorePath", "", "void"), 95);
        getRequestJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getRequestIPC",
                "com.ralbetec.android.protocolagent.implementation.base.BaseRouteService",
                "java.lang.String:java.lang.String:java.lang.String:java.lang.String:java.lang.String",
                "platform:gameProductInfoBeanString:url:headers:datastorePath", "", "void"), 129);
    }

    /**
     * The call is routed through IPCIntercept, which runs the body below.
     */
    @IPCAnnotation
    public static void postRequestIPC(String platform, String gameProductInfoBeanString, String url, String postParams, String headers, String datastorePath) {
        try {
            // Element order must match the casts in BaseRouteService$AjcClosure1.run, with the
            // JoinPoint at index 6; this and target are null because the method is static.
            Object[] state = {platform, gameProductInfoBeanString, url, postParams, headers, datastorePath,
                    Factory.makeJP(postRequestJoinPoint, null, null,
                            new Object[]{platform, gameProductInfoBeanString, url, postParams, headers, datastorePath})};
            IPCIntercept.aspectOf().around(new BaseRouteService$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // Lets a checked Throwable from the advice leave this method without a throws clause.
            throw rethrow$(throwable);
        }
    }

    /**
     * Runs the POST for the IPC path. Missing product info stops the request with only a log line.
     * Otherwise the bean is pushed into the game engine, the parameters are parsed and an observer
     * tied to the platform and datastore path receives the response. Any Exception is logged here
     * and never reaches the caller.
     */
    static final void postRequestIPC_aroundBody0(String platform, String gameProductInfoBeanString, String url,
            String postParams, String headers, String datastorePath, JoinPoint joinPoint) {
        try {
            GameProductInfoBean gameProductInfo = null;
            // Both null and empty strings skip parsing, so either leads to the early return below;
            // the GET body only tests for null.
            if (!TextUtils.isEmpty(gameProductInfoBeanString)) {
                gameProductInfo = GsonUtils.fromJson(gameProductInfoBeanString, GameProductInfoBean.class);
            }
            if (gameProductInfo == null) {
                L.d("子包游戏--路由网络请求", "ipc 网络请求失败,gameProductInfo为null，url: " + url);
                return;
            }
            if (BBGameEngineHelper.getGameEngine() != null) {
                BBGameEngineHelper.getGameEngine().setGameProductInfo(gameProductInfo);
            }
            JSONObject jsonObject = null;
            // Malformed postParams leaves jsonObject null, and the POST is still sent with that
            // null object.
            try {
                jsonObject = new JSONObject(postParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BBPlatformRequestObserver bbPlatformRequestObserver = new BBPlatformRequestObserver();
            bbPlatformRequestObserver.setCallbackType(platform);
            bbPlatformRequestObserver.setFilePath(datastorePath);
            HttpUtil.postJson(platform, gameProductInfo, url, jsonObject, headers, bbPlatformRequestObserver);
            L.d("子包游戏--路由网络请求", "ipc 网络请求，url: " + url);
        } catch (Exception e) {
            e.printStackTrace();
            L.d("子包游戏--路由网络请求", "ipc 网络请求失败，url: " + url);
        }
    }

    /**
     * The call is routed through IPCIntercept, which runs the body below.
     */
    @IPCAnnotation
    public static void getRequestIPC(String platform, String gameProductInfoBeanString, String url, String headers, String datastorePath) {
        try {
            // Order must match the casts in BaseRouteService$AjcClosure3.run, with the JoinPoint
            // at index 5.
            Object[] state = {platform, gameProductInfoBeanString, url, headers, datastorePath,
                    Factory.makeJP(getRequestJoinPoint, null, null,
                            new Object[]{platform, gameProductInfoBeanString, url, headers, datastorePath})};
            IPCIntercept.aspectOf().around(new BaseRouteService$AjcClosure3(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * GET counterpart of postRequestIPC_aroundBody0. It has the same product-info check and engine
     * update, but takes no body parameters.
     */
    static final void getRequestIPC_aroundBody2(String platform, String gameProductInfoBeanString, String url,
            String headers, String datastorePath, JoinPoint joinPoint) {
        try {
            GameProductInfoBean gameProductInfo = null;
            // Only null is skipped; an empty string is handed to GsonUtils.fromJson, and the null
            // check below decides whether the request goes ahead.
            if (gameProductInfoBeanString != null) {
                gameProductInfo = GsonUtils.fromJson(gameProductInfoBeanString, GameProductInfoBean.class);
            }
            if (gameProductInfo == null) {
                L.d("子包游戏--路由网络请求", "ipc 网络请求失败,gameProductInfo为null，url: " + url);
                return;
            }
            if (BBGameEngineHelper.getGameEngine() != null) {
                BBGameEngineHelper.getGameEngine().setGameProductInfo(gameProductInfo);
            }
            BBPlatformRequestObserver bbPlatformRequestObserver = new BBPlatformRequestObserver();
            bbPlatformRequestObserver.setCallbackType(platform);
            bbPlatformRequestObserver.setFilePath(datastorePath);
            HttpUtil.requestGet(platform, gameProductInfo, url, headers, bbPlatformRequestObserver);
            L.d("子包游戏--路由网络请求", "ipc 网络请求，url: " + url);
        } catch (Exception e) {
            e.printStackTrace();
            L.d("子包游戏--路由网络请求", "ipc 网络请求失败，url: " + url);
        }
    }

    @Override
    public void setSharedPreferences(String msg, String key) {
        // msg goes in the key slot of putString and key in the value slot, so the value is read
        // back with getSharedPreferences(msg).
        SpUtil.getNamed(spFileName).putString(msg, key);
    }

    @Override
    public void reportGameStart(String platform, String gameProductInfoBeanString, String url,
                                String postParams, String headers, String datastorePath) {
        // Goes through the intercepted static instead of HttpUtil, so this report takes the IPC
        // path with a JSON product-info string.
        postRequestIPC(platform, gameProductInfoBeanString, url, postParams, headers, datastorePath);
    }

    @Override
    public void reportGameEnd(String platform, String gameProductInfoBeanString, String url,
                              String headers, String datastorePath) {
        // The end report uses the GET IPC path and carries no body parameters.
        getRequestIPC(platform, gameProductInfoBeanString, url, headers, datastorePath);
    }

    @Override
    public float getScreenSizeOfDevice() {
        return DeviceUtil.getScreenDiagonalInches();
    }

    @Override
    public String getAppConfig() {
        // If a put throws, the keys added before it are still returned; with no game engine, both
        // isDebug and isDebugApp are false.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("versionCode", AppUtils.getAppVersionCode());
            jsonObject.put("versionName", AppUtils.getAppVersionName());
            jsonObject.put("packageName", AppUtils.getAppPackageName());
            jsonObject.put("channel", ProjectHelper.getChannelCode());
            jsonObject.put("ram", DeviceUtil.getTotalMemoryMb());
            jsonObject.put("appStartTime", DeviceUtil.getStartTime());
            jsonObject.put("lastPackTime", getPackTime());
            jsonObject.put("productId", getProductId());
            boolean isDebug = false;
            if (BBGameEngineHelper.getGameEngine() != null) {
                isDebug = BBGameEngineHelper.getGameEngine().isDebugMode();
            }
            jsonObject.put("isDebug", isDebug);
            jsonObject.put("isDebugApp", isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public boolean hasPermission(String api) {
        return PermissionUtil.hasPermission(api);
    }

    @Override
    public boolean isFirstInstall() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager().
                    getPackageInfo(Utils.getApp().getPackageName(), 0);
            long firstInstall = info.firstInstallTime;
            long lastUpdate = info.lastUpdateTime;
            // Equal times mean the package was never updated after install; for example, an update
            // gives lastUpdateTime a later value and the method returns false.
            return firstInstall == lastUpdate;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package entry counts as a first install.
            return true;
        }
    }

    @Override
    public boolean isDebug() {
        boolean ret = false;
        if (BBGameEngineHelper.getGameEngine() != null) {
            ret = BBGameEngineHelper.getGameEngine().isDebugMode();
        }
        return ret;
    }

    @Override
    public void jumpToPermissionPage() {
        PermissionUtil.openAppPermissionSettings(BBModuleManager.getContext());
    }

    @Override
    public void exit() {
        GameActionRxBean gameActionRxBean = new GameActionRxBean();
        // Sends a bean with actionCode -1 on the "rxbus_game_callback" channel; whatever
        // subscribes there decides what exit means.
        gameActionRxBean.actionCode = -1;
        RxBus.getInstance().send("rxbus_game_callback", gameActionRxBean);
    }

    @Override
    public void getRequest(String platform, GameProductInfoBean gameProductInfo, String url,
                          String headers, String oldCallbackId, String callbackId) {
        // The old callback id and callbackId (stored as the JSON key) go to the observer; the V2
        // methods use a callback name and id instead.
        BBPlatformRequestObserver bbRequestObserver = createRequestObserver(platform, oldCallbackId, callbackId);
        HttpUtil.requestGet(platform, gameProductInfo, url, headers, bbRequestObserver);
    }

    @Override
    public String getDeviceInfo() {
        return DeviceUtil.getDeviceInfo();
    }

    @Override
    public String getLanguage() {
        return LanguageUtil.getNormalizedLanguage();
    }

    @Override
    public String getPackageName() {
        return AppUtils.getAppPackageName();
    }

    @Override
    public void postRequest(String platform, GameProductInfoBean gameProductInfo, String url,
                           JSONObject postParamsJSONObject, String headers, String oldCallbackId, String callbackId) {
        BBPlatformRequestObserver bbRequestObserver = createRequestObserver(platform, oldCallbackId, callbackId);
        HttpUtil.postJson(platform, gameProductInfo, url, postParamsJSONObject, headers, bbRequestObserver);
    }

    @Override
    public void requestPermissions(String[] permissionNames) {
        RequestPermissionManager.requestPermissions(permissionNames);
    }

    @Override
    public String getGamePatchPath(String type) {
        // Type "2" reads patch_path and "3" reads patch_path_unity; any other type, null included,
        // returns an empty string.
        String value = "";
        if ("2".equals(type)) {
            value = SpUtil.getDefault().getString("patch_path", "");
        } else if ("3".equals(type)) {
            value = SpUtil.getDefault().getString("patch_path_unity", "");
        }
        return value;
    }

    @Override
    public void getRequestV2(String platform, GameProductInfoBean gameProductInfo, String url,
                         String headers, String callbackName, String callbackId) {
        BBPlatformRequestObserver bbRequestObserver = createRequestObserverSwapped(platform, callbackName, callbackId);
        HttpUtil.requestGet(platform, gameProductInfo, url, headers, bbRequestObserver);
    }

    @Override
    public boolean isInternationalApp() {
        // Always true, whatever the device or configuration.
        return true;
    }

    @Override
    public void postRequestV2(String platform, GameProductInfoBean gameProductInfo, String url,
                                 JSONObject postParamsJSONObject, String headers, String callbackName, String callbackId) {
        BBPlatformRequestObserver bbRequestObserver = createRequestObserverSwapped(platform, callbackName, callbackId);
        HttpUtil.postJson(platform, gameProductInfo, url, postParamsJSONObject, headers, bbRequestObserver);
    }

    @Override
    public String getSDCardPath() {
        File downloadFile = Environment.getExternalStorageDirectory();
        // Concatenation uses the File's path string, so the result always ends in "/".
        return downloadFile + "/";
    }

    @Override
    public String getSharedPreferences(String key) {
        return SpUtil.getNamed(spFileName).getString(key, "");
    }

    @Override
    public String getBaseUrl(String type) {
        String baseUrl = "";
        // A null type throws NullPointerException, because a string switch calls hashCode.
        // Unlisted types such as "6" return an empty string, and types "3" and "4" resolve to the
        // same host, getPinyinHost.
        switch (type) {
            case "2":
                baseUrl = getPackageBaseUrl();
                break;
            case "3":
                baseUrl = getPinyinBaseUrl();
                break;
            case "4":
                baseUrl = getPinyinBaseUrlNew();
                break;
            case "5":
                baseUrl = getAccountDataBaseUrl();
                break;
            case "8":
                baseUrl = getMatrixAccountDataBaseUrl();
                break;
            case "9":
                baseUrl = getMatrixOverseaUserDataHostUrl();
                break;
            case "10":
                baseUrl = getWorldBusinessBaseUrl();
                break;
            case "11":
                baseUrl = getCreativityWorldBaseUrl();
                break;
            case "12":
                baseUrl = getTableGameBaseUrl();
                break;
        }
        return baseUrl;
    }

    @Override
    public void uploadFile(String platform, GameProductInfoBean gameProductInfo, String url,
                            JSONObject postParamsJSONObject, String orderData, String headers, String oldCallbackId, String callbackId) {
        BBPlatformRequestObserver bbRequestObserver = createRequestObserver(platform, oldCallbackId, callbackId);
        // orderData is passed alongside the JSON parameters to the multipart post; callbacks use
        // the same old-id and JSON-key pairing as getRequest and postRequest.
        HttpUtil.postMultipartJson(platform, gameProductInfo, url, orderData, postParamsJSONObject, headers, bbRequestObserver);
    }

    /**
     * Used by getRequest, postRequest and uploadFile: callbackId becomes the observer's JSON key,
     * next to the old callback id.
     */
    private BBPlatformRequestObserver createRequestObserver(String platform, String oldCallbackId, String callbackId) {
        BBPlatformRequestObserver bbRequestObserver = new BBPlatformRequestObserver();
        bbRequestObserver.setCallbackType(platform);
        bbRequestObserver.setOldCallbackId(oldCallbackId);
        bbRequestObserver.setJsonKey(callbackId);
        return bbRequestObserver;
    }

    /**
     * Used by the V2 request methods: callbackId and callbackName are set as the observer's id and
     * name, with no JSON key or old id.
     */
    private BBPlatformRequestObserver createRequestObserverSwapped(String platform, String callbackName, String callbackId) {
        BBPlatformRequestObserver bbRequestObserver = new BBPlatformRequestObserver();
        bbRequestObserver.setCallbackType(platform);
        bbRequestObserver.setCallbackId(callbackId);
        bbRequestObserver.setCallbackName(callbackName);
        return bbRequestObserver;
    }

    /**
     * 不同服务器地址
     *
     * @return 服务器地址
     */
    private static String getPackageBaseUrl() {
        return UrlManager.getInstance().getPackageDataHost();
    }

    private static String getPinyinBaseUrl() {
        return NetworkConst.getPinyinHost();
    }

    /**
     * Returns the same host as getPinyinBaseUrl.
     */
    private static String getPinyinBaseUrlNew() {
        return NetworkConst.getPinyinHost();
    }

    private static String getAccountDataBaseUrl() {
        return NetworkConst.getMatrixDataCnHost();
    }

    private static String getMatrixAccountDataBaseUrl() {
        return NetworkConst.getMatrixDataHost();
    }

    private static String getMatrixOverseaUserDataHostUrl() {
        return NetworkConst.getDynamicMatrixDataHost();
    }

    private static String getWorldBusinessBaseUrl() {
        return NetworkConst.getBabyWorldHost();
    }

    private static String getCreativityWorldBaseUrl() {
        return NetworkConst.getCreativeWorldHost();
    }

    private static String getTableGameBaseUrl() {
        return NetworkConst.getTabletopGameHost();
    }

    /**
     * Called only from getAppConfig, inside its try block, so a runtime exception here leaves the
     * config JSON partly filled instead of failing the call.
     */
    private static long getPackTime() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().getPackTime();
    }

    private static String getProductId() {
        return GameProtocolAgentManager.getInstance().getGameProtocolInterface().getProductId();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
        // declared return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
