/*
 * Static request router: functions are registered per classify and action name, and a
 * BBRouteRequest built by create runs through openProtocol, start, execute and executeImpl.
 * openProtocol wraps the run with the host callback and returns the formatted response. start
 * rejects requests without a URL, logs in debug builds and turns any throwable into a failure
 * response. execute sends actions registered through addIPCAction to executeIPC when BBHelper
 * reports this is not the main process, queueing async ones on a pool; everything else goes
 * straight to executeImpl, which tries the global interceptor, then the classify interceptor, then
 * the registered function. All registries are static and shared, so a request only finds actions
 * and interceptors set before it runs.
 */
package com.ralbetec.jalnoren.base.route;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class BBRoute {
    public static final String TAG = "BBRoute";

    /**
     * 注册路由表
     * key  : 分类
     * value: 具体的接口
     */
    private final static Map<String, Map<String, BBRouteFunction>> routeTables = new HashMap<>();
    /**
     * 支持的协议集合
     */
    private static List<String> routeProtocol = new ArrayList<>();
    /**
     * 需要使用IPC进程间通讯的接口列表
     */
    private static List<String> ipcActions = new ArrayList<>();
    /**
     * 需要异步调用的接口列表
     */
    private static List<String> asyncIpcActions = new ArrayList<>();

    /**
     * 请求状态 - 执行成功
     */
    public static final int REQUEST_SUCCESS = 1;
    /**
     * 请求状态 - 调用失败
     */
    public static final int REQUEST_FINAL = 0;
    /**
     * 请求状态 - 参数错误
     */
    public static final int REQUEST_PARAM_ERROR = 2;
    /**
     * 请求状态 - 协议格式异常
     */
    public static final int REQUEST_FORMAT_ERROR = 3;
    /**
     * 请求状态 - 接口未定义
     */
    public static final int REQUEST_UNDEFINE = 404;




    /**
     * 事件执行索引
     */
    private static int ROUTE_INDEX = 0;


    /**
     * Host hook told of each request before routing and of its formatted response afterwards; null
     * means nobody is notified.
     */
    private static BBRouteCallback mRouteCallback;//给宿主设定的路由接口回调执行接口

    /**
     * Interceptor consulted before any classify interceptor or registered function; a non-null
     * response from it ends routing.
     */
    private static BBRouteInterceptor mBBRouteInterceptor;

    /**
     * Per-classify interceptors keyed by the request's classify and consulted after the global
     * one; a later setRouteInterceptor for the same classify replaces the earlier entry.
     */
    private final static Map<String, BBRouteInterceptor> classifyInterceptor = new HashMap<>();

    /**
     * Pool that execute uses only for async IPC actions.
     */
    private final static ExecutorService executorService = ThreadUtil.createThreadPool(-1, 5, "BBRoute");

    /**
     * 注册路由
     *
     * @param targetObj 要注册到路由表的动作对象
     */
    public static void addAction(String classify, String actionName, BBRouteFunction targetObj) {
        // The outer check skips the lock in the usual case; the inner check under the lock stops
        // two registrations of a new classify from each installing a map and losing the other's
        // actions.
        if (!routeTables.containsKey(classify)) {
            synchronized (routeTables) {
                if (!routeTables.containsKey(classify)) {
                    routeTables.put(classify, new HashMap<>());
                }
            }
        }
        Map<String, BBRouteFunction> actions = routeTables.get(classify);
        // 检测重复action
        if (BBHelper.isDebugEnabled() && actions.containsKey(actionName)) {
            System.out.println("[WARNING] Duplicate action '" + actionName
                            + "' in classify '" + classify
                            + "'. Overwriting existing action with method from class: "
                            + targetObj.getClass().getName());
        }
        // Last registration wins: a repeated actionName replaces the earlier function, after the
        // debug warning above.
        actions.put(actionName, targetObj);
    }

    /**
     * 注册需要IPC调用的接口
     *
     * @param classify   分类
     * @param actionName 接口名字
     * @param targetObj  实体方法
     */
    public static void addIPCAction(String classify, String actionName, BBRouteFunction targetObj) {
        // Registers a synchronous IPC action through the four-argument overload.
        addIPCAction(classify, actionName, targetObj, false);
    }

    /**
     * 创建路由请求
     *
     * @return 路由请求
     */
    public static BBRouteRequest create(@BBRoutePlatform int platform) {
        // A request built without a URL has empty classify and action until its setters fill them.
        return create(platform,null);
    }

    /**
     * 创建路由请求
     *
     * @param url 路由原始Url
     * @return 路由请求
     */
    public static BBRouteRequest create(@BBRoutePlatform int platform, String url) {
        // The constructor parses url at once when it is a recognised route link; otherwise
        // classify, action and params stay empty.
        return new BBRouteRequest(platform, url);
    }

    /**
     * 获取路由表副本
     */
    public static Map<String, Map<String, BBRouteFunction>> getRouteMap() {
        // Only the outer map is copied; the inner per-classify maps are the live registry maps, so
        // writing to them changes routing.
        return new HashMap<>(routeTables);
    }


    /**
     * 获取默认协议
     */
    protected static String getProtocol() {
        if (routeProtocol == null || routeProtocol.isEmpty()) {
            return "jalnoren://";
        }
        return routeProtocol.get(0);
    }

    /**
     * Protocol入口
     *
     * @param request 协议请求
     */
    protected static String openProtocol(BBRouteRequest request) {
        // Callback exceptions are printed and swallowed so a failing host hook cannot stop the
        // route from running.
        if (mRouteCallback != null) {
            try {
                mRouteCallback.onRouteRequest(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        BBRouteResponse response = start(request);
        // A null response is reported as undefined (404) so format() always has an object to work
        // on.
        if (response == null) {
            response = getRequestUnDefine();
        }
        String responseFormat = response.format();
        if (mRouteCallback != null) {
            try {
                mRouteCallback.onRouteResponse(request, responseFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseFormat;
    }

    /**
     * 开始协议的路由执行
     *
     * @return 路由返回
     */
    protected static BBRouteResponse start(BBRouteRequest request) {
        // getUrl also syncs params from the parsed JSON object and returns null when classify or
        // action is empty, so such requests stop here with a format error.
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            return getRequestFormatError("url 空");
        }
        // Sequence number used only to pair the start and finish log lines; it grows by one for
        // each request that passes the URL check.
        int routeIndex = ++ROUTE_INDEX;
        BBRouteResponse response;
        if (TextUtils.isEmpty(request.getClassify())) {
            response = getRequestFormatError("无法解析分类");
        } else {
            try {
                if (BBHelper.isDebugEnabled()) {
                    LogUtil.printBorder()
                            .printInfo(TAG, "开始处理路由:" + routeIndex
                                    , "Platform:" + request.getPlatform()
                                    , "Classify:" + request.getClassify()
                                    , "Interface:" + request.getActionName()
                                    , "Params:" + request.getParams());
                }
                response = execute(request);
            } catch (Throwable e) {
                response = getRequestFailed(e.getMessage());
            }
        }
        // In debug builds the formatted response is logged under the same index as the start line.
        if (BBHelper.isDebugEnabled()) {
            LogUtil.json(TAG, "路由处理完成:" + routeIndex, response.format());
        }
        return response;
    }

    public static BBRouteResponse execute(@NonNull final BBRouteRequest request) {
        // Key format shared with addIPCAction, e.g. classify user and action info give user/info.
        String action = request.getClassify() + "/" + request.getActionName();
        // IPC is used only outside the main process and only for keys registered via addIPCAction;
        // in the main process those actions run locally.
        if (!BBHelper.isMainProcessCached() && ipcActions.contains(action)) {
            // Async IPC actions are queued on the pool and the caller gets an empty success at
            // once; the result of executeIPC in the task is discarded.
            if (asyncIpcActions.contains(action)) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        BBRoute.executeIPC(request);
                    }
                });
                return getRequestSuccess();
            } else {
                return executeIPC(request);
            }
        } else {
            return executeImpl(request);
        }
    }

    /**
     * 经IPC切面执行接口
     */
    @IPCAnnotation
    public static BBRouteResponse executeIPC(BBRouteRequest request) {
        // Runs the same local chain as the direct path in execute; it differs only by carrying
        // @IPCAnnotation.
        return executeImpl(request);
    }

    private static BBRouteResponse executeImpl(BBRouteRequest request) {
        BBRouteResponse response = null;
        // The global interceptor runs first; returning null passes the request on.
        if (mBBRouteInterceptor != null) {
            response = mBBRouteInterceptor.execute(request);
        }
        if (response != null) {
            LogUtil.printBorder().printInfo(TAG, request.getClassify() + "/" + request.getActionName() + " 路由被公共拦截器拦截！！！");
            return response;
        }
        // Next comes the interceptor for this classify, if any, with the same rule that null means
        // continue.
        BBRouteInterceptor interceptor = classifyInterceptor.get(request.getClassify());
        if (interceptor != null) {
            response = interceptor.execute(request);
            if (response != null) {
                LogUtil.printBorder().printInfo(TAG, request.getClassify() + "/" + request.getActionName() + " 路由被分类拦截器拦截！！！ ");
                return response;
            }
        }
        // An unknown classify or action yields REQUEST_UNDEFINE (404).
        BBRouteFunction action = getAction(request.getClassify(), request.getActionName());
        if (action != null) {
            response = action.execute(request);
        } else {
            response = getRequestUnDefine();
        }
        // A function that returns null counts as success with an empty result.
        if (response == null) {
            response = getRequestSuccess("");
        }
        return response;
    }

    /**
     * 获取某个action
     */
    private static BBRouteFunction getAction(String classify, String actionName) {
        // Null when the classify was never registered or the action is missing from it.
        Map<String, BBRouteFunction> actions = routeTables.get(classify);
        return actions == null ? null : actions.get(actionName);
    }


    /**
     * 获取成功回调
     */
    public static BBRouteResponse getRequestSuccess() {
        return getRequestSuccess("");
    }

    /**
     * 获取成功回调
     */
    public static BBRouteResponse getRequestSuccess(Object result) {
        return getRequestSuccess(result, "");
    }

    /**
     * 获取成功回调，String结果原样返回，其他对象序列化为Json
     */
    public static BBRouteResponse getRequestSuccess(Object result, String msg) {
        // A null msg is treated as empty. A null result becomes empty data, a String is passed
        // through unchanged even if it is not JSON, and any other object is serialised with
        // JsonUtil.toJson.
        if (msg == null) {
            msg = "";
        }
        if (result == null) {
            return new BBRouteResponse(REQUEST_SUCCESS, "", "调用成功:" + msg);
        } else if (result instanceof String) {
            return new BBRouteResponse(REQUEST_SUCCESS, (String) result, "调用成功:" + msg);
        }
        return new BBRouteResponse(REQUEST_SUCCESS, JsonUtil.toJson(result), "调用成功:" + msg);
    }

    /**
     * 获取成功回调
     */
    public static BBRouteResponse getJsonResult(String json) {
        if (json == null) {
            return new BBRouteResponse(REQUEST_SUCCESS, "", "调用成功:");
        }
        // The string is already JSON, so it is passed on as it is.
        return new BBRouteResponse(REQUEST_SUCCESS, json, "调用成功:");
    }

    /**
     * 获取错误回调
     */
    public static BBRouteResponse getRequestFailed(String msg) {
        // Status 0 (REQUEST_FINAL) marks a failed call; msg is appended to the prefix, so a null
        // msg appears as the text null.
        return new BBRouteResponse(REQUEST_FINAL, "", "调用失败:" + msg);
    }

    /**
     * 无接口执行
     */
    public static BBRouteResponse getRequestUnDefine() {
        return new BBRouteResponse(REQUEST_UNDEFINE, "", "接口未实现");
    }

    /**
     * 参数错误
     */
    public static BBRouteResponse getRequestParamError(String msg) {
        return new BBRouteResponse(REQUEST_PARAM_ERROR, "", "参数异常:" + msg);
    }

    /**
     * 格式错误 - 一般用于协议链接解析错误
     */
    public static BBRouteResponse getRequestFormatError() {
        return new BBRouteResponse(REQUEST_FORMAT_ERROR, "", "链接解析异常:");
    }

    /**
     * 格式错误 - 一般用于协议链接解析错误
     */
    public static BBRouteResponse getRequestFormatError(String msg) {
        return new BBRouteResponse(REQUEST_FORMAT_ERROR, "", "链接解析异常:" + msg);
    }

    /**
     * 设置路由回调执行接口
     */
    public static void setRouteCallback(BBRouteCallback routeCallback) {
        BBRoute.mRouteCallback = routeCallback;
    }

    /**
     * Replaces the global interceptor; null disables that stage of executeImpl.
     */
    public static void setRouteInterceptor(BBRouteInterceptor mBBRouteInterceptor) {
        BBRoute.mBBRouteInterceptor = mBBRouteInterceptor;
    }

    /**
     * A null interceptor makes executeImpl skip the classify stage for that classify.
     */
    public static void setRouteInterceptor(String classify, BBRouteInterceptor interceptor) {
        BBRoute.classifyInterceptor.put(classify, interceptor);
    }

    /**
     * 判断链接是否是路由调用
     *
     * @param url 外部链接
     * @return 是否正确
     */
    public static boolean isBBRoute(String url) {
        // Empty input is never a route.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("jalnoren://") || url.startsWith("bbs://")) {
            return true;
        }
        if (routeProtocol != null && !routeProtocol.isEmpty()) {
            for (String protocol : routeProtocol) {
                if (url.startsWith(protocol)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * 触发通过协议调用接口
     *
     * @param params 协议链接
     * @return 接口返回
     */
    public static String openProtocol(@BBRoutePlatform int platform, String params) {
        // Builds, parses and runs a request in one call, returning the formatted response string.
        return create(platform, params).openProtocol();
    }

    /**
     * 注册IPC进程间通讯接口
     *
     * @param measureImpl 要对外提供的接口实现
     * @param async       是否异步，true:以异步方式执行接口，false:同步调用
     */
    public static void addIPCAction(String classify, String actionName,
                                    BBRouteFunction measureImpl, boolean async) {
        // Keys are stored as classify/actionName; the contains checks keep each key listed once.
        String action = classify + "/" + actionName;
        // A key once marked async stays async, because a later synchronous registration never
        // removes it.
        if (async && !asyncIpcActions.contains(action)) {
            asyncIpcActions.add(action);
        }
        if (!ipcActions.contains(action)) {
            ipcActions.add(action);
        }
        // The function also goes into the normal route table, so in the main process it runs
        // locally like any other action.
        addAction(classify, actionName, measureImpl);
    }


}
