/*
 * Forwards JalnoRen-scheme routes to the web view's handleScheme and reads success from the JSON
 * reply's status field.
 */
package com.jalnoren.color.utils.scheme.handler;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.scheme.SchemeType;
import com.jalnoren.service.coloring.api.webview.WebViewManager;

import org.json.JSONObject;

/**
 * 代理给 JalnoRen 服务
 */
public class JalnoRenRouteHandler implements IKidsRouteHandler {

    @Override
    public boolean canHandle(String route) {
        return route.startsWith(SchemeType.JalnoRen.getScheme());
    }

    @Override
    public boolean handle(String route) {
        try {
            // The reply must be a JSON object string; a null or malformed result throws, and the
            // catch below turns that into false.
            String result = WebViewManager.getWebView().handleScheme(route);
            JSONObject json = new JSONObject(result);
            // optInt returns 0 for a missing or non-numeric status. For example {"status":1} gives
            // true, and {} gives 0 and so false.
            int code = json.optInt("status");
            // status 为 1 表示处理成功
            return code == 1;
        } catch (Exception exception) {
            // Swallowing the exception lets dispatch go on to try later handlers.
            KidsLogUtil.logException(exception);
            return false;
        }
    }
}
