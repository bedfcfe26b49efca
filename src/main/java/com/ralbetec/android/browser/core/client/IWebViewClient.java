package com.ralbetec.android.browser.core.client;

/**
 * Host callback; see shouldOverrideUrl for the meaning of its return value.
 */
public interface IWebViewClient {
    /**
     * @param url 链接
     * @return 返回true,需要拦截链接，返回false不需要拦截
     * 宿主拦截回调方法
     */
    boolean shouldOverrideUrl(String url);
}
