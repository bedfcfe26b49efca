/*
 * Answers the basic routed calls from the game layer. startMatchInterface switches on the
 * interface name and runs one private handler, which reads its inputs with getStringParam or
 * getBooleanParam, calls the base route service from GameProtocolManager and stores the answer
 * with setResult. Most handlers look the service up on every call and fall back to a fixed value
 * when it is null: getRequestFinal, an empty string, false or, for some calls, success anyway. The
 * get and post handlers share one pattern: check the url, parse the optional gameProductInfo into
 * a bean, then pick the multi-process, callback-name or callback-method path. uploadFile starts
 * the same way but has a single path.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameprotocol.GameProtocolManager;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ScreenUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 基本功能点 网络请求 是否第一次安装
 */
public class BaseRouteTable extends BBRouteTable {
    public BaseRouteTable(String routePath) {
        super(routePath);
    }


    /**
     * Asks the base route service to exit and reports success. Without a service nothing is exited
     * and getRequestFinal is returned instead.
     */
    private void exit() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService().exit();
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    @Override
    public void startMatchInterface(BBRouteRequest request) {
        super.startMatchInterface(request);
        // Dispatch is by exact, case-sensitive interface name. An unknown name falls to default
        // and sets no result here, and a null interfaceName makes the String switch throw
        // NullPointerException.
        switch (request.interfaceName) {
            case "exit":
                exit();
                break;
            case "getSharedPreferences":
                getSharedPreferences();
                break;
            case "setSharedPreferences":
                setSharedPreferences();
                break;
            case "getDebug":
                getDebug();
                break;
            case "getAppConfig":
                getAppConfig();
                break;
            case "getBaseUrl":
                getBaseUrl();
                break;
            case "getGamePatchPath":
                getGamePatchPath();
                break;
            case "getPackageName":
                getPackageName();
                break;
            case "getSDCardPath":
                getSDCardPath();
                break;
            case "getLanguage":
                getLanguage();
                break;
            case "getDeviceInfo":
                getDeviceInfo();
                break;
            case "getScreenSizeOfDevice":
                getScreenSizeOfDevice();
                break;
            case "getScreenWH":
                getScreenWH();
                break;
            case "requestPermissions":
                requestPermissions();
                break;
            case "hasPermission":
                hasPermission();
                break;
            case "jumpToPermissionPage":
                jumpToPermissionPage();
                break;
            case "isFirstInstall":
                isFirstInstall();
                break;
            case "isInternationalApp":
                isInternationalApp();
                break;
            case "getRequest":
                getRequest();
                break;
            case "postRequest":
                postRequest();
                break;
            case "uploadFile":
                uploadFile();
                break;
            case "setKeyChain":
                setKeyChain();
                break;
            case "getKeyChain":
                getKeyChain();
                break;
            case "deleteKeyChain":
                deleteKeyChain();
                break;
            default:
                break;
        }
    }

    /**
     * 方法：getSharedPreferences
     * 描述：获取存储的键值
     * 返回：字符串类型, key 对应的值
     */
    private void getSharedPreferences() {
        // A missing key becomes the empty string and is still passed to the service. With no
        // service the caller gets an empty string, not an error code.
        String luaKey = getStringParam("key", "");
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            String value = GameProtocolManager.getInstance().getBaseRouteService().getSharedPreferences(luaKey);
            setResult(value);
        } else {
            setResult("");
        }

    }

    /**
     * 方法：setSharedPreferences
     * 描述：存储键值数据
     * 参数：luaKey:key luaValue:value
     * 返回：成功标识
     */
    private void setSharedPreferences() {
        // A missing key or value is passed to the service as an empty string.
        String luaKey = getStringParam("key", "");
        String luaValue = getStringParam("value", "");
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService().setSharedPreferences(luaKey, luaValue);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    /***
     * 方法：getDebug
     * 描述：为方便测试提供的Debug模式
     * 返回：布尔类型
     */
    private void getDebug() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().isDebug());
        } else {
            setResult(false);
        }
    }

    /**
     * Passes through whatever the service returns. The fallback is the request-final marker rather
     * than an empty config.
     */
    private void getAppConfig() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getAppConfig());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    private void getBaseUrl() {
        // The url type defaults to "0" when the caller omits it.
        String type = getStringParam("type", "0");
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getBaseUrl(type));
        } else {
            setResult("");
        }
    }

    private void getGamePatchPath() {
        // The game id is read from the "type" parameter and defaults to "2" when absent.
        String gameId = getStringParam("type", "2");
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getGamePatchPath(gameId));
        } else {
            setResult("");
        }
    }

    /**
     * This getter and the three that follow pass the service value straight through and fall back
     * to getRequestFinal.
     */
    private void getPackageName() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getPackageName());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    private void getSDCardPath() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getSDCardPath());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    private void getLanguage() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getLanguage());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    private void getDeviceInfo() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().getDeviceInfo());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    private void getScreenSizeOfDevice() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            // The screen size is cast to int, which truncates toward zero: a size of 6.7 is
            // returned as 6.
            setResult((int) GameProtocolManager.getInstance().getBaseRouteService().getScreenSizeOfDevice());
        } else {
            setResult(BBRouteConstant.getRequestFinal());
        }
    }


    /**
     * Needs no service and reports the screen in landscape terms whatever the orientation. The
     * larger side is always stored as screenWidth and the smaller as screenHeight, so a 1080 by
     * 2340 screen gives screenWidth 2340 and screenHeight 1080.
     */
    private void getScreenWH() {
        Map<String, Integer> resultMap = new HashMap<>();
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        int max = Math.max(screenWidth, screenHeight);
        int min = Math.min(screenWidth, screenHeight);
        resultMap.put("screenWidth", max);
        resultMap.put("screenHeight", min);
        setResult(resultMap);
    }

    /**
     * 方法：requestPermissions
     * 描述：请求指定一个或多个权限
     * 参数：{权限 1、权限 2、……}
     * 返回：成功标识
     */
    public void requestPermissions() {
        // Expects a JSON array of permission names such as ["a","b"]. Every branch reports
        // success, including a missing parameter, bad JSON, an empty array and a missing service,
        // so success only means the call was accepted.
        String permissionsStr = getStringParam("permissions");
        String[] permissions = null;
        if (!TextUtils.isEmpty(permissionsStr)) {
            try {
                Type type = new TypeToken<String[]>() {
                }.getType();
                Gson gson = new Gson();
                // Malformed JSON is printed and leaves permissions null, which then takes the same
                // success path as an empty array.
                permissions = gson.fromJson(permissionsStr, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (permissions != null && permissions.length != 0) {
                if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
                    GameProtocolManager.getInstance().getBaseRouteService().requestPermissions(permissions);
                    setResult(BBRouteConstant.getRequestSuccess());
                } else {
                    setResult(BBRouteConstant.getRequestSuccess());
                }
            } else {
                //权限参数不合法 直接返回成功
                setResult(BBRouteConstant.getRequestSuccess());
            }
        } else {
            setResult(BBRouteConstant.getRequestSuccess());
        }

    }

    /**
     * 方法：hasPermission
     * 描述：检测权限是否已经授权
     * 参数：权限名称
     * 返回：true 已授权，反之 false
     */
    public void hasPermission() {
        // An empty or missing name is a parameter error, distinct from the false returned when the
        // service is absent.
        String permissionName = getStringParam("permissionName");
        if (TextUtils.isEmpty(permissionName)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            boolean ret = GameProtocolManager.getInstance().getBaseRouteService().hasPermission(permissionName);
            setResult(ret);
        } else {
            setResult(false);
        }
    }

    /**
     * 方法：jumpToPermissionPage
     * 描述：跳转到应用的权限管理页面
     * 返回：成功标识
     */
    private void jumpToPermissionPage() {
        // Success is reported whether or not a service existed to open the page.
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService().jumpToPermissionPage();
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 方法: isFirstInstall
     * 描述：检测是否第一次安装
     * 返回：布尔类型，true 当前为第一次安装，false 当前不是第一次安装
     */
    private void isFirstInstall() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            setResult(GameProtocolManager.getInstance().getBaseRouteService().isFirstInstall());
        } else {
            // Without a service the caller gets the request-final marker, not a boolean.
            setResult(BBRouteConstant.getRequestFinal());
        }
    }

    /**
     * 方法: isInternationalApp
     * 描述：是否是国际版本（国内版本返回 false，国际版本返回 true）
     * 返回：布尔类型
     */
    private void isInternationalApp() {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            boolean isInternationalApp = GameProtocolManager.getInstance().getBaseRouteService().isInternationalApp();
            setResult(isInternationalApp);
        } else {
            setResult(false);
        }
    }

    /**
     * 方法: getRequest
     * 描述：Get 方式网络请求。
     * 参数：{url:请求地址，callbackType:交互方式，callbackName: 回调函数，headers: <p>{"key1":"value1","key2":"value2"}</p>，
     * gameProductInfo: 游戏资源信息json}
     * 返回：无
     */
    private void getRequest() {
        // Only the url is required. Every other parameter may be missing and is passed on as read.
        String urlStr = getStringParam("url");
        if (TextUtils.isEmpty(urlStr)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        String headerParams = getStringParam("headers");
        String getParams = getStringParam("get_params");
        String method = getStringParam("callback_method");
        String key = getStringParam("callback_key");
        String callbackName = getStringParam("callbackName");
        String callbackType = getStringParam("callbackType");
        String gameProductInfoStr = getStringParam("gameProductInfo");
        // Parsed once here and shared by whichever of the three request paths is chosen below.
        GameProductInfoBean bean = parseAndSaveGameProductInfo(gameProductInfoStr);
        // Each key of the get_params JSON object is appended as a query parameter, so url a/b with
        // {"id":"3"} becomes a/b?id=3. Values are read with getString, so numbers are sent in
        // their text form.
        if (!TextUtils.isEmpty(getParams)) {
            try {
                JSONObject jsonObject = new JSONObject(getParams);
                Uri uri = Uri.parse(urlStr);
                Uri.Builder uriBuilder = uri.buildUpon();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String queryKey = iterator.next();
                    String value = jsonObject.getString(queryKey);
                    uriBuilder.appendQueryParameter(queryKey, value);
                }
                // urlStr is replaced only after the whole loop succeeds, so any exception leaves
                // the original url unchanged.
                urlStr = uriBuilder.build().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean isMultiProcess = getBooleanParam("isMultiProcess");
        String datastorePath = getStringParam("datastorePath");

        // The multi-process flag wins over callbackName, and callbackName wins over the
        // callback_method and callback_key pair. Only the chosen path's parameters are used.
        if (isMultiProcess) {
            doGetRequestIPC(urlStr, bean, headerParams, datastorePath);
        } else if (!TextUtils.isEmpty(callbackName)) {
            doGetRequestV2(urlStr, bean, headerParams, callbackType, callbackName);
        } else {
            doGetRequest(urlStr, bean, headerParams, method, key);
        }
    }

    /**
     * Callback-method path. The service is given callback_method and callback_key. Success is
     * reported as soon as the request is handed off, and also when no service exists.
     */
    private void doGetRequest(String urlStr, GameProductInfoBean bean, String headerParams, String method, String key) {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService().getRequest(getPlatform(), bean, urlStr, headerParams, method, key);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 多进程 网络请求
     *
     * @param urlStr        资源 url
     * @param bean          资源信息
     * @param headerParams  请求头
     * @param datastorePath 数据存储路径
     */
    private void doGetRequestIPC(String urlStr, GameProductInfoBean bean, String headerParams, String datastorePath) {
        // The bean is serialized back to JSON with GsonUtils, or sent as an empty string when
        // absent. The request then goes to the service's reportGameEnd together with the datastore
        // path.
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            String gameProductInfoStr = bean == null ? "" : GsonUtils.toJson(bean);
            GameProtocolManager.getInstance().getBaseRouteService().reportGameEnd(getPlatform(), gameProductInfoStr, urlStr, headerParams, datastorePath);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 方法: postRequest
     * 描述：Post 方式网络请求。
     * 参数：{url:请求地址，callbackType:交互方式，callbackName: 回调函数，headers:
     * <p>{"key1":"value1","key2":"value2"}</p>，post_params: <p>{"key1":"value1","key2":"value2"}</p>，
     * gameProductInfo: 游戏资源信息json}
     * <p>
     * 返回：无
     */
    private void postRequest() {
        // Same flow as getRequest, except the body parameters are parsed into a JSONObject instead
        // of being added to the url.
        String url = getStringParam("url");
        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        String post_params = getStringParam("post_params");
        JSONObject paramMaps = null;
        // post_params that is not valid JSON is printed and leaves paramMaps null, and that null
        // is what the two callback paths receive.
        try {
            paramMaps = new JSONObject(post_params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String gameProductInfoStr = getStringParam("gameProductInfo");
        GameProductInfoBean bean = parseAndSaveGameProductInfo(gameProductInfoStr);
        String method = getStringParam("callback_method");
        String key = getStringParam("callback_key");
        String headerParams = getStringParam("headers");
        String callbackName = getStringParam("callbackName");
        String callbackType = getStringParam("callbackType");
        boolean isMultiProcess = getBooleanParam("isMultiProcess");
        String datastorePath = getStringParam("datastorePath");
        if (isMultiProcess) {
            // The multi-process path takes the raw post_params text rather than the parsed object.
            doPostIPC(url, bean, post_params, headerParams, datastorePath);
        } else if (!TextUtils.isEmpty(callbackName)) {
            doPostRequestV2(url, bean, paramMaps, headerParams, callbackType, callbackName);
        } else {
            doPostRequest(url, bean, paramMaps, headerParams, method, key);
        }
    }

    private void doPostRequest(String url, GameProductInfoBean bean, JSONObject postParams,
                               String headerParams, String method, String key) {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService()
                    .postRequest(getPlatform(), bean, url, postParams, headerParams, method, key);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Serializes the bean the same way doGetRequestIPC does and hands the request, with the raw
     * body text, to reportGameStart.
     */
    public void doPostIPC(String urlStr, GameProductInfoBean bean, String postParams, String headerParams,
                          String datastorePath) {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            String gameProductInfoStr = bean == null ? "" : GsonUtils.toJson(bean);
            GameProtocolManager.getInstance().getBaseRouteService().reportGameStart(getPlatform(), gameProductInfoStr, urlStr, postParams, headerParams, datastorePath);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * Callback-name path. The service gets callbackType and callbackName, and success here only
     * means the request was passed on.
     */
    private void doGetRequestV2(String urlStr, GameProductInfoBean bean, String headerParams,
                                String callbackType, String callbackName) {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService()
                    .getRequestV2(getPlatform(), bean, urlStr, headerParams, callbackType, callbackName);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }


    /**
     * Post counterpart of doGetRequestV2, carrying the parsed body, which may be null.
     */
    private void doPostRequestV2(String url, GameProductInfoBean bean, JSONObject postParams,
                                 String headerParams, String callbackType, String callbackName) {
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService()
                    .postRequestV2(getPlatform(), bean, url, postParams, headerParams, callbackType, callbackName);
        }
        setResult(BBRouteConstant.getRequestSuccess());

    }

    /**
     * 方法: uploadFile
     * 描述：文件上传
     * 参数：{url:请求地址，file_path:文件路径，media_type:媒体类型，header_params:
     * <p>{"key1":"value1","key2":"value2"}</p>，post_params: <p>{"key1":"value1","key2":"value2"}</p>，gameProductInfo: 游戏资源信息json}
     * 返回：无
     */
    private void uploadFile() {
        // Checks run in order: url, then file_path, then file existence. Each has its own
        // parameter error, and the checks stop at the first failure.
        String url = getStringParam("url");
        if (TextUtils.isEmpty(url)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        String filePath = getStringParam("file_path");
        if (TextUtils.isEmpty(filePath)) {
            setResult(BBRouteConstant.getRequestParamError("file_path为空"));
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            setResult(BBRouteConstant.getRequestParamError("文件不存在"));
            return;
        }
        String mediaType = getStringParam("media_type");
        String header_params = getStringParam("header_params");
        String post_params = getStringParam("post_params");
        String gameProductInfoStr = getStringParam("gameProductInfo");
        GameProductInfoBean bean = parseAndSaveGameProductInfo(gameProductInfoStr);
        JSONObject paramMaps = null;
        try {
            paramMaps = new JSONObject(post_params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Guarantees a body object so the file entry can be added even when post_params is missing
        // or invalid.
        if (paramMaps == null) {
            paramMaps = new JSONObject();
        }
        try {
            // The File object itself, not its path string, is stored under the "file" key.
            paramMaps.put("file", file);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String method = getStringParam("callback_method");
        String key = getStringParam("callback_key");
        // Only the callback_method and callback_key style is offered here; there is no
        // multi-process or callbackName path.
        if (GameProtocolManager.getInstance().getBaseRouteService() != null) {
            GameProtocolManager.getInstance().getBaseRouteService()
                    .uploadFile(getPlatform(), bean, url, paramMaps, header_params, mediaType, method, key);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 方法: setKeyChain
     * 描述：Android 平台无实现，方法兼容
     * 返回：成功标识
     */
    private void setKeyChain() {
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 方法: getKeyChain
     * 描述：Android 平台无实现，方法兼容
     * 返回：空字符串
     */
    private void getKeyChain() {
        setResult("");
    }

    /**
     * 方法: deleteKeyChain
     * 描述：Android 平台无实现，方法兼容
     * 返回：true
     */
    private void deleteKeyChain() {
        // Returns boolean true, whereas setKeyChain returns the success marker.
        setResult(true);
    }


}
