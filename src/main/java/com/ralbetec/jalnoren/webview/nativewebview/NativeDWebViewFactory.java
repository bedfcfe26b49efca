package com.ralbetec.jalnoren.webview.nativewebview;

import android.content.Context;

import com.ralbetec.jalnoren.jianmu.webview.IWebView;
import com.ralbetec.jalnoren.jianmu.webview.IWebViewFactory;

/**
 * Makes the mini-programs' web views on the system WebView (NativeDWebView).
 */
public class NativeDWebViewFactory implements IWebViewFactory {

    @Override
    public IWebView createWebView(Context context) {
        return new NativeDWebView(context);
    }
}
