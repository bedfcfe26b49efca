/*
 * Declares the operations callers use on a web view: loading URLs and script, calling page
 * JavaScript with or without a typed result, focus, history, cache, timers, debugging and
 * lifecycle, with page events delivered through a registered WebViewClient.
 */
package com.ralbetec.jalnoren.jianmu.webview;

public interface IWebView {
    void callJsMethod(String str, Object[] objArr);

    boolean canGoBack();

    void setJavaScriptEnabled(boolean enable);

    void clearCache(boolean z);

    void clearFocus();

    void clearHistory();

    <T> void evaluateJavascript(String str, Object[] objArr, OnReturnValue<T> onReturnValue);

    void destroy();

    void loadJavascript(String js);

    void addJavascriptInterface(Object object, String interfaceName);

    void postUrl(String url);

    void loadUrl(String url);

    void onPause();

    void onResume();

    void pauseTimers();

    boolean requestFocus();

    void resumeTimers();

    void setBackgroundColor(int backgroundColor);

    void setDebuggingEnabled(boolean enable);

    void setWebViewClient(WebViewClient webViewClient);
}
