/*
 * The calls a browser implementation offers: three callbacks that deliver a result for a token,
 * page-opening methods, and a few state setters. The open methods form overload families whose
 * names combine NewWindow, NotAddHeader, AdCommonWebView and WithOrientation. Each takes a url
 * first and optionally a customTitle, and wherever isLandscape appears it is the last parameter.
 */
package com.ralbetec.android.base.module;

/**
 * The browser module's calls (registered as "browser").
 */
public interface IBrowser {

    /**
     * The three callbacks each take a token first. callbackImageJS and callbackJS also take a
     * function name and a result, given as an image path or a JSON string.
     */
    void callbackImageJS(String callbackToken, String callbackFun, String resultImagePath);

    void callbackJS(String callbackToken, String callbackFun, String resultJson);

    void callbackReloadUrl(String token, String targetUrl);

    void finishAllBrowserActivity();

    void open(String url);

    void openNewWindow(String url);

    void openNewWindowNotAddHeader(String url);

    void openNewWindowNotAddHeaderWithOrientation(String url, boolean isLandscape);

    void openNewWindowWithOrientation(String url, boolean isLandscape);

    void openNotAddHeader(String url);

    void openNotAddHeaderAdCommonWebView(String url);

    void openNotAddHeaderAdCommonWebViewWithOrientation(String url, boolean isLandscape);

    void openNotAddHeaderWithOrientation(String url, boolean isLandscape);

    void openWithOrientation(String url, boolean isLandscape);

    void protocolRefreshWeb();

    void setKeySpecifyExitPage(String keySpecifyExitPage);

    void setMainProcess(boolean isMain);

    /**
     * From here on the same families repeat with a customTitle after the url. The last four also
     * take a boolean for the title bar.
     */
    void openNotAddHeaderAdCommonWebViewWithOrientation(String url, String customTitle, boolean isLandscape);

    void open(String url, String customTitle);

    void openNewWindow(String url, String customTitle);

    void openNotAddHeader(String url, String customTitle);

    void openNotAddHeaderAdCommonWebView(String url, String customTitle);

    void openWithOrientation(String url, String customTitle, boolean isLandscape);

    void openNewWindowNotAddHeader(String url, String customTitle);

    void openNewWindowNotAddHeaderWithOrientation(String url, String customTitle, boolean isLandscape);

    void openNewWindowWithOrientation(String url, String customTitle, boolean isLandscape);

    void openNotAddHeaderWithOrientation(String url, String customTitle, boolean isLandscape);

    void open(String url, String customTitle, boolean is_show_titlebar);

    void openNewWindow(String url, String customTitle, boolean is_show_titlebar);

    void openWithOrientation(String url, String customTitle, boolean hideTitlebar, boolean isLandscape);

    void openNewWindowWithOrientation(String url, String customTitle, boolean hideTitlebar, boolean isLandscape);
}
