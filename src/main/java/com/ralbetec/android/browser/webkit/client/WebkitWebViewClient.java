/*
 * Decides how each navigation in a WebView is handled and drives the loading view, the share
 * button and history clearing as pages load. Every URL goes first to the optional
 * depth-interaction hook. A URL whose query starts with "Client=" is parsed into a TurnToInfo and
 * dispatched: parent check, in-page load, new window, external app, analytics. Any other URL
 * passes through the network check and the new-window rule. onPageStarted records the start time
 * that onPageFinished reads. lastNewWindowTime is a 500 ms throttle shared by the parent-check and
 * new-window paths, and .apk requests are handed to an external activity.
 */
package com.ralbetec.android.browser.webkit.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.core.client.IWebViewClient;
import com.ralbetec.android.browser.core.ifs.IBrowserDepthInteraction;
import com.ralbetec.android.browser.core.view.IWebViewContainer;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.webkit.R;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;
import com.ralbetec.android.uiwidgets.webview.DefaultSecureWebViewClient;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

/**
 * WebViewClient
 *
 */
public class WebkitWebViewClient extends WebViewClient implements IWebViewClient {
    /**
     * Stays false until a page finishes within the loading timeout. While it is false,
     * onPageStarted shows the loading view and restarts the timer. Nothing shown here sets it back
     * to false.
     */
    private boolean firstPageLoaded = false;
    /**
     * Start time in epoch milliseconds, written by onPageStarted and read by onPageFinished to
     * measure the first load.
     */
    private long pageStartTime = 0;

    /**
     * Set through setClearHistoryPending and consumed by the next onPageFinished that does not
     * take the offline http(s) branch.
     */
    private boolean clearHistoryPending = false;
    private final IWebViewContainer webViewContainer;

    //保存上一次打开新页面的时间，短时间内防止多次打开
    private long lastNewWindowTime = 0;
    /**
     * Fetched once from the container and may be null, so every use checks it first.
     */
    private final IBrowserDepthInteraction depthInteraction;
    /**
     * SSL errors are passed on unchanged to this delegate.
     */
    private DefaultSecureWebViewClient secureClient = new DefaultSecureWebViewClient();

    public WebkitWebViewClient(IWebViewContainer webViewContainer) {
        this.webViewContainer = webViewContainer;
        this.depthInteraction = webViewContainer.getBrowserDepthInteraction();
    }

    /**
     * 判断网址跳转url,只是处理URL参数的情况
     *
     * @param url url链接
     * @return true -以原生方式加载 false-以webview方式打开
     */
    private boolean handleUrlLoad(String url) {
        Context context = webViewContainer.getContext();
        // When offline, returning true stops the WebView from loading the URL at all.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtil.showShortToast(context, context.getString(R.string.browser_common_network_disconnected));
            return true;
        }

        int titleHeight = webViewContainer.getTitleHeight();
        // True for any URL beginning with "http", which already includes every https URL.
        boolean startWebewh = url.startsWith("http") || url.startsWith("https");

        if (titleHeight > 80 && webViewContainer.isOpenNewWindow() && startWebewh) {
            L.warn("===BrowserX5WebViewClient===" + url);
            String startUrl = webViewContainer.getStartUrl();
            webViewContainer.openNewWindow(startUrl, url);
            return true;
        } else {
            return !startWebewh;
        }
    }


    /**
     * 处理json参数的方式
     */
    private void handleTurnToInfo(final String url, final TurnToInfo info) {
        // Parent verification is required only when parentchecktype is non-empty and a deeplink
        // handler exists. Without a handler, dispatch goes ahead as if no check were set.
        if (!TextUtils.isEmpty(info.parentchecktype)) {
            IDeeplinkProtocolInterface idpi = BBRoute.getDeeplinkHandler();
            if (idpi != null) {
                // Calls within 500 ms of the last new window or parent check are dropped. Math.abs
                // also covers a clock that moved backwards.
                if (Math.abs(System.currentTimeMillis() - lastNewWindowTime) < 500) {
                    return;
                }

                lastNewWindowTime = System.currentTimeMillis();
                // The parent check is started on the UI thread.
                Utils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String parentchecktype = info.parentchecktype;
                        IParentCheckResult result = new IParentCheckResult() {
                            @Override
                            public void onFail() {
                                L.warn("===BrowserX5WebViewClient===家长验证验证失败，不执行对应操作");
                            }

                            @Override
                            public void onSuccess() {
                                L.warn("===BrowserX5WebViewClient===家长验证验证成功，执行对应操作");
                                // Clearing parentchecktype lets the recursive call skip the check
                                // and go on to dispatch. The cached TurnToInfo for this URL is
                                // then removed.
                                info.parentchecktype = "";
                                handleTurnToInfo(url, info);
                                TurnToInfo.removeCache(url);
                            }
                        };
                        idpi.parentCheck(parentchecktype, result, info.parentchecktitle, info.client);
                    }
                });
                return;
            }

        }
        // An empty client value makes the loader load the original URL.
        if (info.client.equals("") && webViewContainer.getWebView() != null) {
            webViewContainer.getWebView().getLoader().loadUrl(url);
        }

        IDeeplinkProtocolInterface idpi = BBRoute.getDeeplinkHandler();

        // Only the "target" client acts here. Any other value goes straight on to analytics.
        switch (info.client) {
            case "target":
                if ("inner".equals(info.type)) {
                    if (webViewContainer.getWebView() != null) {
                        // The deeplink interceptor gets the first chance. If it returns true,
                        // nothing is loaded or opened.
                        if (idpi == null || !idpi.jumpUrlInterceptor(info.title, info.url, "1".equals(info.isnewwindow), url)) {
                            if ("1".equals(info.isnewwindow)) {
                                // The same 500 ms throttle keeps repeated taps from opening
                                // several windows.
                                if (Math.abs(System.currentTimeMillis() - lastNewWindowTime) >= 500) {
                                    lastNewWindowTime = System.currentTimeMillis();
                                    webViewContainer.openNewWindow(info.title, info.url);
                                }
                            } else {
                                // isheader "1" loads through loadUrl, and any other value uses
                                // loadUrlDirectly.
                                if ("1".equals(info.isheader)) {
                                    webViewContainer.getWebView().getLoader().loadUrl(info.url);
                                } else {
                                    webViewContainer.getWebView().getLoader().loadUrlDirectly(info.url);
                                }
                            }
                        }
                    }
                } else {
                    // Types other than "inner" launch an external activity. Failures such as a
                    // missing handler activity are caught and only printed.
                    try {
                        if (!TextUtils.isEmpty(info.url)) {
                            Intent intent;
                            // If the container supports the app scheme, it builds the intent.
                            // Otherwise a bare intent carries the URL as data. Both get VIEW and
                            // NEW_TASK, since the context need not be an Activity.
                            if (webViewContainer.isSchemeSupported(info.appname)) {
                                intent = webViewContainer.buildNativeIntent(info.url, info.appname);
                            } else {
                                intent = new Intent();
                                intent.setData(Uri.parse(info.url));
                            }

                            intent.setAction("android.intent.action.VIEW");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            webViewContainer.getContext().startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

        // Analytics and openNativePage run only when a deeplink handler exists. This client's
        // hashCode, as a string, is passed along with the URL.
        if (idpi != null) {
            if ("umeng".equals(info.stattype)) {
                idpi.umengAnalysis(info.statkey, info.statarg);
            }

            if (!"".equals(info.clickurl)) {
                idpi.exposureAnalysis(info.clickurl);
            }
            webViewContainer.openNativePage(url, this.hashCode() + "");
        }
    }

    /**
     * @param url 需要重定向的页面
     */
    @Override
    public boolean shouldOverrideUrl(String url) {
        // The depth-interaction hook is asked first, and it can consume any URL.
        if (depthInteraction != null && depthInteraction.shouldInterceptUrl(webViewContainer.getWebView(), url)) {
            return true;
        }

        String[] strings = url.split("\\?");
        if (strings.length >= 2 && strings[1].startsWith("Client=")) {
            TurnToInfo info = TurnToInfo.loadInfo(url);
            if (info == null) {
                return true;
            }

            handleTurnToInfo(url, info);
            return true;
        } else {
            return handleUrlLoad(url);
        }
    }

    /** 重定向页面和当前页面都不添加到历史记录中; */
    public void setClearHistoryPending(boolean clear) {
        this.clearHistoryPending = clear;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        // Sharing is enabled again after every finished page, having been disabled in
        // onPageStarted.
        super.onPageFinished(webview, url);
        webViewContainer.setShareEnabled(true);
        if (!firstPageLoaded) {
            long currentTimeMillis = System.currentTimeMillis();
            long interval = currentTimeMillis - pageStartTime;
            long timeout = webViewContainer.getLoadingTimeout();
            // Example: timeout 10000 and interval 12000 report onPageEvent and return early. The
            // loading view is not hidden, firstPageLoaded stays false and history is not cleared.
            if (interval > timeout) {
                if (depthInteraction != null) {
                    depthInteraction.onPageEvent(webview, url, interval);
                }
                return;
            } else {
                // Keeps the loading view up for at least one second. An interval of 300 hides it
                // after 700 ms, and an interval of 2500 hides it after 1 ms.
                if (interval < 1000) {
                    timeout = 1000 - interval;
                } else {
                    timeout = 1;
                }

                webViewContainer.hideLoadingViewDelayed(timeout);
                firstPageLoaded = true;
            }
        } else {
            webViewContainer.hideLoadingViewDelayed(1);
        }

        // An http(s) page that finished while offline marks the page for refresh and leaves the
        // history-clear pending.
        if ((url.startsWith("http://") || url.startsWith("https://")) && !NetworkUtils.isConnected(webview.getContext())) {
            webViewContainer.setNeedRefresh(true);
        } else if (clearHistoryPending) {
            // History is cleared only after the page finishes, so both the redirecting page and
            // the current one are dropped.
            webview.clearHistory();
            clearHistoryPending = false;
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webViewContainer.setShareEnabled(false);
        // The loading view and timer apply only until the first page has loaded.
        if (!firstPageLoaded) {
            webViewContainer.showLoadingView();
            pageStartTime = System.currentTimeMillis();
        }
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Checks the view's current URL, not the failed request's URL, before marking the page for
        // refresh.
        if (webViewContainer.isNativeScheme(view.getUrl())) {
            webViewContainer.setNeedRefresh(true);
        }
    }
    

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        secureClient.onReceivedSslError(view, handler, error);
    }

    /**
     * 监听下载动作，重新给到app外部进行下载
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Matches the full URL string case-sensitively, so "x.apk?v=1" is not caught. A match
        // opens the URL externally and returns an empty APK-typed response so the WebView does not
        // fetch it. If the launch throws, null lets loading continue.
        if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
                return null;
            }
            return new WebResourceResponse("application/vnd.android.package-archive", "UTF-8", null);
        }
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Both override entry points pass the URL string to shouldOverrideUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {return shouldOverrideUrl(url);}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrl(request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url;
        if (request != null && (url = request.getUrl()) != null) {
            String path = url.getLastPathSegment();
            // Checks the last path segment case-insensitively, so a query string or ".APK" still
            // matches, unlike the string overload.
            if (!TextUtils.isEmpty(path) && path.toLowerCase().endsWith(".apk")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    return null;
                }
                return new WebResourceResponse("application/vnd.android.package-archive", "UTF-8", null);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }
}
