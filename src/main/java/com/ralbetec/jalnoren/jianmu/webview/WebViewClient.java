package com.ralbetec.jalnoren.jianmu.webview;

/**
 * Page-load and focus callbacks that are registered through IWebView.setWebViewClient.
 */
public interface WebViewClient {
    void onPageFinished(IWebView view, String url);

    boolean shouldInterceptFocus(IWebView view, boolean hasFocus);
}
