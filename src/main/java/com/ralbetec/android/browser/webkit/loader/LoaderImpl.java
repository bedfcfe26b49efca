package com.ralbetec.android.browser.webkit.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralbetec.android.browser.core.ILoader;
import com.ralbetec.android.protocollibrary.header.BrowserTransformBean;
import com.ralbetec.android.protocollibrary.header.IBrowserTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads URLs into one WebView and moves every call made off the main thread onto the main looper.
 * When an IBrowserTransform is set, each loadUrl passes the URL through it, which may replace the
 * URL and supply its own headers. When the transform returns a new URL, the pair (new URL to the
 * URL the transform was given) is stored in urlRedirects. reloadOrigin uses that table to recover
 * the pre-transform address of the current page. Without a transform, the fixed headers from the
 * constructor are sent when that map is non-empty.
 */
public class LoaderImpl implements ILoader {
    private WebView webView;
    private Map<String, String> headers;
    private IBrowserTransform transform;
    /**
     * Maps a transformed URL to the URL the transform was given. An entry is added for each
     * transformed load and none is ever removed here.
     */
    private Map<String, String> urlRedirects = new HashMap<>();
    /**
     * Bound to the main looper, so the Runnables posted by reload, reloadOrigin and postLoadUrl
     * run on the UI thread, where WebView must be used.
     */
    private Handler mainHandler;

    public LoaderImpl(WebView webView, Map<String, String> header) {
        this.webView = webView;
        this.headers = header;
        //兼容非主线程调用
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private boolean isEmptyMap(Map<?, ?> target) {
        return target == null || target.isEmpty();
    }

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private void reloadOnMainThread(boolean transform) {
        reloadOrigin(transform);
    }

    private void loadUrlOnMainThread(String url) {
        loadUrl(url);
    }

    /**
     * Both loadUrl and loadUrlDirectly post here. An off-main-thread loadUrlDirectly therefore runs
     * loadUrl on the main thread, transform included.
     */
    private void postLoadUrl(String url) {
        mainHandler.post(() -> loadUrlOnMainThread(url));
    }

    @Override
    public void reload() {
        // Off the main thread this posts itself; on re-entry the check passes and the WebView
        // reloads.
        if (!isMainThread()) {
            //加到主线程队列中
            mainHandler.post(this::reload);
        } else {
            webView.reload();
        }
    }

    @Override
    public void reloadOrigin(boolean transform) {
        if (!isMainThread()) {
            //加到主线程队列中
            mainHandler.post(() -> reloadOnMainThread(transform));
        } else {
            // Recover the pre-transform URL of the current page, or use the page URL itself. With
            // transform, it goes back through loadUrl and is transformed again. Otherwise it is
            // loaded directly with the fixed headers.
            String originUrl = urlRedirects.get(webView.getUrl());
            // A missing entry means the current page was not produced by a transform, so its own
            // URL is treated as the origin.
            if (TextUtils.isEmpty(originUrl)) {
                originUrl = webView.getUrl();
            }
            if (transform) {
                loadUrl(originUrl);
            } else {
                loadUrlDirectly(originUrl);
            }
        }
    }

    @Override
    public void setBrowserTransform(IBrowserTransform tran) {
        transform = tran;
    }

    @Override
    public void loadUrlDirectly(String url) {
        // A null or empty URL is dropped silently and nothing is posted.
        if (TextUtils.isEmpty(url)) {
            //url不能为空
            return;
        }
        if (!isMainThread()) {
            postLoadUrl(url);
        } else {
            // Without fixed headers, the plain loadUrl(url) overload is used.
            if (!isEmptyMap(this.headers)) {
                webView.loadUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            //url不能为空
            return;
        }
        if (!isMainThread()) {
            postLoadUrl(url);
        }
        //如果有转换
        else if (transform != null) {
            // If the URL is itself a transformed one, the transform is fed its original instead,
            // so URLs are not transformed twice. Example: the transform turns "a" into "a?t=1" and
            // stores "a?t=1"→"a". A later loadUrl("a?t=1") then dispatches "a".
            String realUrl = urlRedirects.get(url);
            if (TextUtils.isEmpty(realUrl)) {
                // A trailing "#" is stripped only for the lookup. For example, "a?t=1#" finds
                // "a?t=1"→"a". If there is no entry, the URL with its "#" is dispatched unchanged.
                if (url.endsWith("#")) {
                    String s = url.substring(0, url.length() - 1);
                    realUrl = urlRedirects.get(s);
                    if (TextUtils.isEmpty(realUrl)) {
                        realUrl = url;
                    }
                } else {
                    realUrl = url;
                }
            }
            // The bean carries the URL in. After dispatch it carries the URL and headers to load.
            BrowserTransformBean browserTransformBean = new BrowserTransformBean();
            browserTransformBean.setUrl(realUrl);
            transform.dispatchBrowserTransform(browserTransformBean);
            //取得转换后的header
            Map<String, String> map = browserTransformBean.getHeadersMap();
            //如果转换url不为空
            if (!TextUtils.isEmpty(browserTransformBean.getUrl())) {
                // Only a non-empty result replaces url. If the transform left it empty, the
                // caller's URL is loaded and nothing is recorded.
                url = browserTransformBean.getUrl();
                //记录跳转表，用于刷新使用
                urlRedirects.put(url, realUrl);
            }
            //如果转换header为空
            if (map == null || isEmptyMap(map)) {
                // In this branch the fixed constructor headers are never sent; only the
                // transform's headers are used.
                webView.loadUrl(url);
            } else {
                webView.loadUrl(url, map);
            }
        }
        //如果直接加载
        else if (!isEmptyMap(this.headers)) {
            // Reached only on the main thread when no transform is set.
            webView.loadUrl(url, headers);
        } else {
            webView.loadUrl(url);
        }
    }
}
