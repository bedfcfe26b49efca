/*
 * Returns a new NativeDWebViewFactory on each call, which can be passed to setWebViewFactory, the
 * factory init() requires.
 */
package com.ralbetec.android.business2.liteapp.own;

import android.content.Context;

import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;
import com.ralbetec.jalnoren.webview.nativewebview.NativeDWebViewFactory;

/**
 * 为小游戏注入 OSWebview
 */
public class OwnLiteAppOsWebView {
    public static IWebViewFactory createWebViewFactory(Context context) {
        return new NativeDWebViewFactory();
    }
}
