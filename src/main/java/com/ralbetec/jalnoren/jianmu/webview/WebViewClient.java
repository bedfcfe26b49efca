package com.ralbetec.jalnoren.jianmu.webview;

/**
 * Page-load and render-process-gone callbacks that are registered through IWebView.setWebViewClient.
 */
public interface WebViewClient {
    void onPageFinished(IWebView view, String url);

    boolean onRenderProcessGone(IWebView view, boolean crashed);
}
