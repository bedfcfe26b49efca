/*
 * Describes the host that holds an IWebView. It supplies the Activity, Fragment and Context, the
 * start and current URLs, a chrome client proxy, a browser transform and the depth-interaction
 * hooks. It also accepts page-driven UI requests such as the title, loading view, share state,
 * refresh flag and opening new windows or native pages. Finally, it answers which schemes count as
 * native or are supported, and builds the Intent for a native URL and package.
 */
package com.ralbetec.android.browser.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ralbetec.android.browser.core.IWebView;
import com.ralbetec.android.browser.core.WebChromeClientProxy;
import com.ralbetec.android.browser.core.ifs.IBrowserDepthInteraction;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;

public interface IWebViewContainer {
    Activity getActivity();
    String getUrl();
    WebChromeClientProxy getWebChromeClientProxy();
    IBrowserTransform getBrowserTransform();
    Fragment getFragment();
    String getStartUrl();
    IWebView getWebView();
    void openNewWindow(String title, String url);
    void showLoadingView();
    void openNativePage(String url, String referUrl);
    void setNeedRefresh(boolean isNeedRefresh);
    void hideLoadingViewDelayed(long delayMillis);
    long getLoadingTimeout();
    void setTitle(String title);
    void setShareEnabled(boolean enabled);
    boolean isOpenNewWindow();
    int getTitleHeight();
    boolean isSchemeSupported(String packageName);
    boolean isNativeScheme(String scheme);
    Intent buildNativeIntent(String url,String packageName);
    IBrowserDepthInteraction getBrowserDepthInteraction();
    Context getContext();
}
