/*
 * Lazily fetches the web-view provider from the route manager, using double-checked locking on a
 * volatile field. A null lookup is not kept, so later calls take the lock and look it up again.
 */
package com.jalnoren.service.coloring.api.webview;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

public class WebViewManager {
    private static volatile IWebView webView;

    public static IWebView getWebView() {
        if (webView == null) {
            synchronized (WebViewManager.class) {
                if (webView == null) {
                    webView = (IWebView) ARouteModuleManager.getInstance().getProvider("/Color_WebView/WebView");
                }
            }
        }
        return webView;
    }
}
