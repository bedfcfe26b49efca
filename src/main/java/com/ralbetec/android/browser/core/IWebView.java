/*
 * Abstracts a web view behind one interface, so callers do not depend on a concrete view class. It
 * extends ILifeCircle and adds URL loading through getLoader, JavaScript object registration and
 * removal, back and forward navigation, scroll and key handling, drawing and bitmap capture, and
 * size queries. attachToContainer places the content in a ViewGroup together with its
 * IWebViewContainer. It also exposes the client wrappers and a callback token.
 */
package com.ralbetec.android.browser.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.browser.core.client.IWebChromeClient;
import com.ralbetec.android.browser.core.client.IWebViewClient;
import com.ralbetec.android.browser.core.view.IWebViewContainer;

public interface IWebView extends ILifeCircle {
    ILoader getLoader();
    void setClearHistoryPending(boolean clear);
    void setOnScrollChangeListener(View.OnScrollChangeListener listener);
    void addJavascriptInterface(String name, Object object);
    void setTag(Object o);
    void setTextZoom(int textZoom);
    boolean goBack();
    boolean canGoForward();
    View getContent();
    int getHeight();
    int getWidth();
    void draw(Canvas canvas);
    Bitmap captureBitmap();
    void removeJavascriptInterface(String name,Object object);
    boolean onKeyDown(int keyCode, KeyEvent event);
    void attachToContainer(ViewGroup container, IWebViewContainer webViewContainer);
    int getProgress();
    IWebViewClient getWebViewClient();
    IWebChromeClient getWebChromeClient();
    int getCallbackToken();
}
