/*
 * Gathers optional hooks a host can implement for browser events. Every method has a default, so
 * an implementer overrides only what it needs. Both interception checks return false by default,
 * and the notification methods do nothing.
 */
package com.ralbetec.android.browser.core.ifs;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.browser.core.IWebView;

public interface IBrowserDepthInteraction {
    /**
     * Defaults to false, so an implementer that skips this override intercepts no URL.
     */
    default boolean shouldInterceptUrl(IWebView webView, String url){return false;}
    /**
     * @param event 事件名称
     * @param eventFrom 事件发起对象
     * @param timeStamp 触发事件时间点
     */
    default void onPageEvent(Object eventFrom,String event,long timeStamp){}
    default void onLifecycleEvent(Lifecycle.Event event){}
    default void onProgressChanged(int progress){}
    default void onErrorViewVisibilityChanged(int visibility){}
    // 是否拦截当前fragment
    default boolean shouldInterceptFragment(Fragment fragment){return false;}
}
