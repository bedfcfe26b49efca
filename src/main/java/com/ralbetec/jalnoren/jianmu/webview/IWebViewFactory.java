/*
 * Builds an IWebView for a given Android Context, exposing only the interface.
 */
package com.ralbetec.jalnoren.jianmu.webview;

import android.content.Context;

public interface IWebViewFactory {
    IWebView createWebView(Context context);
}
