package com.jalnoren.service.coloring.api.webview;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;
import com.ralbetec.android.browser.route.routetable.BBRouteTable;

/**
 * Route provider for web views; WebType tells Normal pages apart from Youtube pages.
 */
public interface IWebView extends IARouteBaseProvider {
    void setRouteTable(BBRouteTable routeTable);
    String resolveUrl(String url);
    void openWebView(String url, String title, boolean needTop, boolean fullScreen);
    void loadUrl(String url, boolean isMoreGame);
    /** Runs an own-scheme route; the answer is JSON whose status 1 means handled. */
    String handleScheme(String scheme);
    /** Runs a protocol carried by a deep link; the answer is JSON whose status 1 means handled. */
    String handleProtocol(String protocol);
    public enum WebType {Normal, Youtube}
}
