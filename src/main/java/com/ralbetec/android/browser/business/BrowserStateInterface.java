package com.ralbetec.android.browser.business;

import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.ralbetec.android.base.util.L;

@Keep
public class BrowserStateInterface {
    private WebViewFragment superWebX5IFragment;

    public BrowserStateInterface(WebViewFragment superWebX5IFragment) {
        this.superWebX5IFragment = superWebX5IFragment;
    }

    /**
     * Called from page JavaScript; reloads the current page, through the browser transform when the
     * page reports a header.
     */
    @JavascriptInterface
    public void stateMessage(boolean isHeader) {
        L.warn("===SuperWebFragment===默认刷新:isHeader = " + isHeader);
        superWebX5IFragment.getWebView().getLoader().reloadOrigin(isHeader);
    }
}
