/*
 * Handles http and https routes by loading them into the shared web view, matching on the scheme
 * prefix.
 */
package com.jalnoren.color.utils.scheme.handler;

import com.jalnoren.color.utils.scheme.SchemeType;
import com.jalnoren.service.coloring.api.webview.WebViewManager;

/**
 * http(s)协议处理
 */
public class HttpRouteHandler implements IKidsRouteHandler {

    @Override
    public boolean canHandle(String route) {
        // The route must be non-null, since startsWith on null throws NullPointerException.
        return route.startsWith(SchemeType.Http.getScheme())
                || route.startsWith(SchemeType.Https.getScheme());
    }

    @Override
    public boolean handle(String route) {
        WebViewManager.getWebView().loadUrl(route, false);
        // Success is reported as soon as loadUrl returns, so dispatch never falls through past
        // this handler.
        return true;
    }
}
