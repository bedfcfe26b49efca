/*
 * Callback that receives a typed result, such as from IWebView.evaluateJavascript.
 */
package com.ralbetec.jalnoren.jianmu.webview;

public interface OnReturnValue<T> {
    void onResult(T t);
}
