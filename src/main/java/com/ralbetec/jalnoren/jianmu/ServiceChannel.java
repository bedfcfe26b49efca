/*
 * Bridges a native host and the H5 page in an IWebView, in both directions. The constructor
 * registers an inner JsApi object with the web view. The page calls its callHostSync,
 * callHostAsync and getVersionAsync, which parse a JSON request, look up the MethodCallHandler
 * registered under the service name and turn the handler's reply into ChannelResult JSON. The host
 * calls the page through callH5Async, which parses the page's answer and forwards it to an
 * InvokeResult, and through sendEvent. The logger and exception reporter are optional, and each
 * use checks them for null; destroy tears all of this down.
 */
package com.ralbetec.jalnoren.jianmu;

import android.webkit.JavascriptInterface;

import com.ralbetec.jalnoren.jianmu.webview.CompletionHandler;
import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.OnReturnValue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  宿主与H5交互通道
 */
public final class ServiceChannel {


    /**
     * Not final because destroy sets it to null; callH5Async, sendEvent and the
     * unregistered-service branch of callHostAsync check it, so they do nothing once the channel
     * is destroyed.
     */
    private IWebView webView;
    /**
     * Written by registerService on the host side and read from the bridge and the JsApi pool
     * threads, hence a concurrent map; it rejects null keys, so registering a null service name
     * throws.
     */
    private final Map<String, MethodCallHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Both are volatile so pool threads see the null that destroy writes; every use is guarded by
     * a null check.
     */
    private volatile Logger logger;
    private volatile ExceptionReporter exceptionReporter;
    private final JsApi jsApi;


    ServiceChannel(IWebView webView, Logger logger, ExceptionReporter exceptionReporter) {
        this.webView = webView;
        this.logger = logger;
        this.exceptionReporter = exceptionReporter;
        this.jsApi = new JsApi();
        // Registers jsApi under the name "BabyNative", which makes its annotated methods callable
        // from the page.
        this.webView.addJavascriptInterface(jsApi, "BabyNative");
    }

    /**
     * Sends one message with service, method and params as attachments, flattened by
     * JianMuHelper.mapToString; it does nothing when no reporter is set.
     */
    private void reportServiceError(String reason, String service, String method, String params) {
        if (exceptionReporter != null) {
            Map<String, String> attachments = new HashMap<>();
            attachments.put("service", service);
            attachments.put("method", method);
            attachments.put("params", params);
            exceptionReporter.reportExceptionMessage(reason, JianMuHelper.mapToString(attachments), null);
        }
    }

    /**
     * Same as reportServiceError, but also attaches the error code, message and detail returned by
     * the failing side.
     */
    private void reportServiceFailure(String reason, String service, String method, String params, String errorCode, String errorMsg, String errorDetail) {
        if (exceptionReporter != null) {
            Map<String, String> attachments = new HashMap<>();
            attachments.put("service", service);
            attachments.put("method", method);
            attachments.put("params", params);
            attachments.put("errCode", errorCode);
            attachments.put("errMsg", errorMsg);
            attachments.put("errDetail", errorDetail);
            exceptionReporter.reportExceptionMessage(reason, JianMuHelper.mapToString(attachments), null);
        }
    }

    void destroy() {
        if (logger != null) logger.d("JianMu", "宿主销毁服务通道");
        webView.postUrl("BabyNative");
        // Stops the pool from taking new async calls; tasks already queued still run, and they may
        // find webView null and the handlers cleared.
        jsApi.executor.shutdown();
        // From here on, callH5Async and sendEvent are no-ops.
        webView = null;
        // Each handler's onDestroy runs inside its own try, so one failing handler is logged and
        // reported without stopping the rest.
        for (Map.Entry<String, MethodCallHandler> entry : handlers.entrySet()) {
            try {
                entry.getValue().onDestroy();
            } catch (Exception e) {
                if (logger != null) logger.log("JianMu", entry.getKey() + " 服务销毁失败", e);
                if (exceptionReporter != null) exceptionReporter.reportException(e);
            }
        }
        // Cleared only after every onDestroy has run; the reporter and logger are dropped last so
        // those failures can still be recorded.
        handlers.clear();
        exceptionReporter = null;
        logger = null;
    }

    /**
     * 宿主调用H5服务
     *
     * @param service   服务名称
     * @param method    方法名称
     * @param params    参数
     * @param reportRet 调用结果回调
     */
    public void callH5Async(final String service, final String method, final String params, final InvokeResult reportRet) {
        if (logger != null)  logger.d("JianMu", "宿主调用H5，serviceName = " + service + "，methodName = " + method + "，params = " + params);
        // Once destroy has run, nothing is sent and reportRet is never called.
        if(webView!= null) {
            // Calls the page function "invokeAsync" with the three strings; the answer arrives
            // later in onResult as a JSON string.
            webView.evaluateJavascript("invokeAsync", new Object[]{service, method, params}, new OnReturnValue<String>() {
                @Override
                public void onResult(String retValue) {
                    ChannelResult result;
                    try {
                        result = ChannelResult.fromJson(retValue);
                    } catch (JSONException e) {
                        if(logger != null) logger.log("JianMu", "H5调用结果解析失败，serviceName = " + service + "，methodName = " + method+ "，retValue = " + retValue, e);
                        if (exceptionReporter != null) exceptionReporter.reportException(e);
                        // An unparsable answer becomes a failure with code -139189 and the parse
                        // message, so it falls into the last branch below and reaches
                        // reportRet.reply like any other H5 failure.
                        result = ChannelResult.failure("-139189", e.getMessage(), null);
                    }
                    try {
                        // Three outcomes: success passes the result on, not-implemented calls
                        // finish with no payload, and anything else passes the error triple to
                        // reply and reports it.
                        if (result.isSuccess()) {
                            reportRet.replyResult(result.getResult());
                        } else if (result.isNotImplemented()) {
                            reportRet.finish();
                            if (logger != null)  logger.e("JianMu", "H5调用失败，serviceName = " + service + "，methodName = " + method + "，服务未实现");
                            reportServiceError("H5服务未实现", service, method, params);
                        } else {
                            reportRet.reply(result.getErrCode(), result.getErrMsg(), result.getErrDetail());
                            if (logger != null) logger.e("JianMu", "H5调用失败，serviceName = " + service + "，methodName = " + method + "，errCode = " + result.getErrCode() + "，errMsg = " + result.getErrMsg()+ "，errDetail = " + result.getErrDetail());
                            reportServiceFailure("H5服务调用失败", service, method, params, result.getErrCode(), result.getErrMsg(), result.getErrDetail());
                        }
                    } catch (Exception e) {
                        if (logger != null) logger.log("JianMu", "H5调用回调执行失败，serviceName = " + service + "，methodName = " + method, e);
                        if (exceptionReporter != null) exceptionReporter.reportException(e);
                    }
                }
            });
        }
    }

    /**
     * 注册宿主服务
     *
     * @param service 服务名称
     * @param handler 方法调用处理器
     */
    public void registerService(String service, MethodCallHandler handler) {
        // Replaces any handler already registered under that name; the replaced one is not sent
        // onDestroy, since destroy only walks the current map.
        handlers.put(service, handler);
        if (logger != null) logger.d("JianMu", "宿主注册服务，serviceName = " + service);
    }

    /**
     * 宿主发送事件
     *
     * @param event  事件
     * @param params 参数
     */
    public void sendEvent(String event, String params) {
        if (logger != null) logger.d("JianMu", "宿主发送事件，eventName = " + event + "，params = " + params);
        // A fire-and-forget call of the page function "sendEventAsync"; it is silently dropped
        // after destroy.
        if (webView != null) webView.callJsMethod("sendEventAsync",new Object[]{event,params});
    }



    private class JsApi {
        /**
         * At most three async calls from the page run at once; further calls wait in the pool's
         * queue until a thread frees up.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(3);

        /**
         * It always logs. For errorCode "NO_REPORT" it reports only when errorDetail equals
         * "allowed_true", and then under code "download_net_weak"; other codes are reported
         * unchanged. Example: ("NO_REPORT", "m", "x") logs and returns, while ("NO_REPORT", "m",
         * "allowed_true") reports with errCode download_net_weak.
         */
        private void reportCallFailure(String errorCode, String errorMsg, String errorDetail, String result, String service, String method, String params) {
            if(logger != null)  logger.e("JianMu", "宿主服务调用失败，service = " + service + "，method = " + method + "，result = " + result);
            if ("NO_REPORT".equals(errorCode)) {
                if (!"allowed_true".equals(errorDetail))
                    return;
                errorCode = "download_net_weak";
            }
            reportServiceFailure("宿主服务调用失败", service, method, params, errorCode, errorMsg, errorDetail);
        }
        /**
         * H5同步式调用宿主
         *
         * @param jsonObj {service:"", method:"", params:{}}
         */
        @JavascriptInterface
        public String callHostSync(final Object jsonObj) {
            // The answer is returned straight to the page, so the handler must reply before
            // onMethodCall returns for its result to be seen.
            final String service,method,params;
            try {
                // The argument is turned into a string and then parsed; bad JSON makes the page
                // get a -139189 failure instead of an exception.
                String json = jsonObj.toString();
                JSONObject jsonObject = new JSONObject(json);
                // optString yields "" for a missing service or method, which then finds no handler
                // unless one is registered under "".
                service = jsonObject.optString("service");
                method = jsonObject.optString("method");
                if (jsonObject.has("params")) {
                    // If params is not a string, getString passes on its text form; if params is
                    // absent, the handler gets null.
                    params = jsonObject.getString("params");
                } else {
                    params = null;
                }
            } catch (JSONException e) {
                if (logger != null)  logger.log("JianMu", "宿主服务调用参数解析失败", e);
                if (exceptionReporter != null) exceptionReporter.reportException(e);
                return ChannelResult.failure("-139189", e.getMessage(), null).toJson();
            }
            if (logger != null)  logger.d("JianMu", "H5调用宿主，service = " + service + "，method = " + method + "，params = " + params);
            MethodCallHandler handler = handlers.get(service);
            if(handler != null) {
                // A one-slot array lets the anonymous InvokeResult store the answer for this
                // thread to read after onMethodCall returns.
                final String[] retValue = new String[1];
                try {
                    handler.onMethodCall(method, params, new InvokeResult(service, method, params, exceptionReporter) {
                        @Override
                        public void reply(String errorCode, String errorMsg, String errorDetail) {
                            // Each reply is guarded by markInvoked; the answer is stored and the
                            // side effects run only when it returns true.
                            if (markInvoked()) {
                                String res = ChannelResult.failure(errorCode, errorMsg, errorDetail).toJson();
                                retValue[0] = res;
                                reportCallFailure(errorCode, errorMsg, errorDetail, res, service, method, params);
                            }
                        }

                        @Override
                        public void finish() {
                            if (markInvoked()) {
                                retValue[0] = ChannelResult.notImplemented().toJson();
                                if (logger != null) logger.w("JianMu", "宿主服务调用失败，service = " + service + "，method = " + method + "，方法未实现");
                                reportServiceError("宿主服务未实现", service, method, params);
                            }
                        }
                        @Override
                        public void replyResult(String result) {
                            if (markInvoked()) {
                                retValue[0] = ChannelResult.success(result).toJson();
                            }
                        }
                    });
                    // Null means the handler has not called back yet. A later callback writes into
                    // retValue, but nothing reads it, because the page has already received -4678
                    // "Callback not invoked".
                    String res = retValue[0];
                    if (res != null) {
                        return res;
                    } else {
                        if (logger != null) logger.w("JianMu", "宿主服务同步调用未回调，service = " + service + "，method = " + method);
                        reportServiceError("宿主服务同步调用未回调", service, method, params);
                        return ChannelResult.failure("-4678", "Callback not invoked", null).toJson();
                    }
                } catch (Exception e) {
                    if (logger != null) logger.log("JianMu", "宿主服务调用失败，service = " + service+ "，method = " + method, e);
                    if (exceptionReporter != null) exceptionReporter.reportException(e);
                    // A handler that throws also yields -4678, carrying the exception message.
                    return ChannelResult.failure("-4678", e.getMessage(), null).toJson();
                }
            }else {
                // With no handler registered for the name, the page gets the not-implemented JSON,
                // and the miss is logged as a warning and reported.
                if(logger != null)  logger.w("JianMu", "宿主服务未注入，service = " + service);
                reportServiceError("宿主服务未实现", service, method, params);
                return ChannelResult.notImplemented().toJson();
            }

        }

        private void runAsync(Runnable runnable) {
            executor.execute(runnable);
        }

        /**
         * H5异步式调用宿主
         *
         * @param jsonObj {service:"", method:"", params:{}, needResult:false}
         */
        @JavascriptInterface
        public void callHostAsync(final Object jsonObj, final CompletionHandler<String> handler) {
            // The work moves onto the pool, so the page's call returns at once and the answer
            // arrives through handler.complete.
            runAsync(new Runnable() {
                @Override
                public void run() {
                    final String service,method,params;
                    final boolean needResult;
                    try {
                        String json = jsonObj.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        service = jsonObject.optString("service");
                        method = jsonObject.optString("method");
                        if (jsonObject.has("params")) {
                            params = jsonObject.getString("params");
                        } else {
                            params = null;
                        }
                        // False when the key is absent, which selects the fire-and-forget branch
                        // below.
                        needResult = jsonObject.optBoolean("needResult");
                    } catch (JSONException e) {
                        if(logger != null) logger.log("JianMu", "宿主服务调用参数解析失败", e);
                        if (exceptionReporter != null) exceptionReporter.reportException(e);
                        handler.complete(ChannelResult.failure("-139189", e.getMessage(), null).toJson());
                        return;
                    }
                    if (logger != null)  logger.d("JianMu", "H5调用宿主，service = " + service + "，method = " + method + "，params = " + params);
                    MethodCallHandler methodCallHandler = handlers.get(service);
                    if(methodCallHandler != null) {
                        try {
                            // With needResult, the page's handler completes only when the host
                            // replies, possibly later and from another thread. The three replies
                            // mirror callHostSync but push the JSON into complete instead of a
                            // slot.
                            if (needResult) {
                                methodCallHandler.onMethodCall(method, params, new InvokeResult(service, method, params, exceptionReporter) {
                                    @Override
                                    public void reply(String errorCode, String errorMsg, String errorDetail) {
                                        if (markInvoked()) {
                                            String res = ChannelResult.failure(errorCode, errorMsg, errorDetail).toJson();
                                            handler.complete(res);
                                            reportCallFailure(errorCode, errorMsg, errorDetail, res, service, method, params);
                                        }
                                    }

                                    @Override
                                    public void finish() {
                                        if (markInvoked()) {
                                            handler.complete(ChannelResult.notImplemented().toJson());
                                            if (logger != null) logger.w("JianMu", "宿主服务调用失败，service = " + service + "，method = " + method + "，方法未实现");
                                            reportServiceError("宿主服务未实现", service, method, params);
                                        }
                                    }

                                    @Override
                                    public void replyResult(String result) {
                                        if (markInvoked()) {
                                            handler.complete(ChannelResult.success(result).toJson());
                                        }
                                    }
                                });
                            } else {
                                // Without needResult, the page is told success with a null result
                                // as soon as onMethodCall returns, whatever the handler replies
                                // later. This InvokeResult is built without an exception reporter.
                                methodCallHandler.onMethodCall(method, params, new InvokeResult(service, method, params));
                                handler.complete(ChannelResult.success(null).toJson());
                            }
                        } catch (Exception e) {
                            if (logger != null) logger.log("JianMu", "宿主服务调用失败，service = " + service + "，method = " + method, e);
                            if (exceptionReporter != null) exceptionReporter.reportException(e);
                            handler.complete(ChannelResult.failure("-4678", e.getMessage(), null).toJson());
                        }
                    } else if (webView != null){
                        if (logger != null) logger.w("JianMu", "宿主服务未注入，service = " + service);
                        reportServiceError("宿主服务未实现", service, method, params);
                        handler.complete(ChannelResult.notImplemented().toJson());
                    }
                }
            });
        }

        /**
         * H5获取宿主服务版本
         * @param jsonObj {service:""}
         */
        @JavascriptInterface
        public void getVersionAsync(final Object jsonObj, final CompletionHandler<String> handler) {
            runAsync(new Runnable() {
                @Override
                public void run() {
                    final String service;
                    try {
                        String json = jsonObj.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        service = jsonObject.optString("service");
                    } catch (JSONException e) {
                        if (logger != null)  logger.log("JianMu", "获取宿主服务版本参数解析失败", e);
                        if (exceptionReporter != null) exceptionReporter.reportException(e);
                        handler.complete(ChannelResult.failure("-139189", e.getMessage(), null).toJson());
                        return;
                    }
                    // -1 means no handler is registered, 0 means a handler that does not implement
                    // ServiceVersionGetter, and any other value is that handler's own
                    // getVersion(). Example: an unknown service is answered with success and
                    // result "-1".
                    int version = -1;
                    MethodCallHandler methodCallHandler = handlers.get(service);
                    if(methodCallHandler != null) {
                        if(methodCallHandler instanceof ServiceVersionGetter) {
                            version = ((ServiceVersionGetter) methodCallHandler).getVersion();
                        } else {
                            version = 0;
                        }
                    }
                    if (logger != null) logger.d("JianMu", "H5获取宿主服务版本，service = " + service + "，version = " + version);
                    // The version always goes back as a success result holding its decimal string,
                    // even for -1.
                    handler.complete(ChannelResult.success(Integer.toString(version)).toJson());
                }
            });
        }

    }
}
