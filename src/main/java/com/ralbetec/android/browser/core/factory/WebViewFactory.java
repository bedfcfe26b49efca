/*
 * Declares an init step and the creation of IWebView instances from a Context.
 */
package com.ralbetec.android.browser.core.factory;

import android.content.Context;

import com.ralbetec.android.browser.core.IWebView;

public interface WebViewFactory {
    IWebView create(Context context);
    void init();
}
