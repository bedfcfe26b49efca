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
     * Called from page JavaScript; stores whether the page reported a header and marks the header
     * state as received.
     */
    @JavascriptInterface
    public void stateMessage(boolean isHeader) {
        L.warn("===SuperWebFragment===默认刷新:isHeader = " + isHeader);
        superWebX5IFragment.getWebView().getLoader().setCacheEnabled(isHeader);
    }
}
