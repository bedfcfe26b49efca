/*
 * Adapts one android.webkit.WebView to IWebView. The constructor builds the view, a LoaderImpl
 * with an empty header map, and the settings. attachToContainer later installs the clients and the
 * container's transform, adds the view to the layout and starts the first load. onPause and
 * onResume pause and resume the view and the WebView timers, and onDestroy tears the view down on
 * the main thread.
 */
package com.ralbetec.android.browser.webkit.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralbetec.android.browser.core.ILoader;
import com.ralbetec.android.browser.core.IWebView;
import com.ralbetec.android.browser.core.client.IWebChromeClient;
import com.ralbetec.android.browser.core.client.IWebViewClient;
import com.ralbetec.android.browser.core.view.IWebViewContainer;
import com.ralbetec.android.browser.webkit.client.WebkitWebChromeClient;
import com.ralbetec.android.browser.webkit.client.WebkitWebViewClient;
import com.ralbetec.android.browser.webkit.loader.LoaderImpl;
import com.ralbetec.android.util.NetworkUtils;

import java.util.HashMap;

/**
 * IWebView over android.webkit.WebView. The clients exist only after attachToContainer.
 * getWebChromeClient, getWebViewClient, getProgress, getCallbackToken and setClearHistoryPending must not
 * be used before it.
 */
public class WebkitWebView implements IWebView {
    /**
     * The one WebView behind every method here. onDestroy destroys it, and the object is not
     * usable after that.
     */
    private WebView webView;
    private IWebViewContainer container;
    private WebkitWebChromeClient chromeClient;
    private WebkitWebViewClient webViewClient;
    private ILoader loader;

    public WebkitWebView(Context context) {
        webView=new WebView(context);
        // The header map is empty, so loads without a transform go through plain
        // WebView.loadUrl(url).
        loader = new LoaderImpl(webView, new HashMap<>());
        // Settings are applied in the constructor, before any load can happen.
        configureSettings();
    }

    @Override
    public void addJavascriptInterface(String objName, Object jsObj) {

    }

    @Override
    public void setTextZoom(int textZoom) {
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(textZoom);
    }

    /**
     * Returns true only when there was history to go back to. Otherwise it returns false and
     * leaves the caller to handle back.
     */
    @Override
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public ILoader getLoader() {
        return loader;
    }

    @Override
    public void draw(Canvas canvas) {
        webView.draw(canvas);
    }

    /**
     * Consumes only the back key, and only when history exists. Every other key, or back on the
     * first page, returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //捕捉返回事件
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void removeJavascriptInterface(String objName, Object jsObj) {
        webView.addJavascriptInterface(jsObj, objName);
    }

    @Override
    public View getContent() {
        return webView;
    }

    @Override
    public int getHeight() {
        return webView.getHeight();
    }

    @Override
    public IWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    @Override
    public IWebViewClient getWebViewClient() {
        return webViewClient;
    }

    @Override
    public int getWidth() {
        return webView.getWidth();
    }

    @Override
    public int getProgress() {
        return chromeClient.getProgress();
    }

    /**
     * The token comes from the WebkitWebViewClient created by the latest attachToContainer call.
     */
    @Override
    public int getCallbackToken() {
        return webViewClient.hashCode();
    }

    @Override
    public void setTag(Object tag) {
        //不需要额外处理
    }

    @Override
    public void attachToContainer(ViewGroup contentWrapper, IWebViewContainer container) {
        // Clients and the transform are installed before the first load so the initial page goes
        // through them. "url_is_header" (default true) picks loadUrl, which applies the transform.
        // False picks loadUrlDirectly, a direct load with fixed headers.
        this.container = container;
        webViewClient=new WebkitWebViewClient(container);
        chromeClient=new WebkitWebChromeClient(container,container.getActivity());
        loader.setBrowserTransform(container.getBrowserTransform());
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        // The view fills the wrapper in both dimensions.
        contentWrapper.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays true when the fragment has no arguments or no "url_is_header" key.
        boolean needHeader = true;
        // The arguments Bundle may be null, so it is checked before reading the flag.
        if (container.getFragment().getArguments() != null) {
            needHeader = container.getFragment().getArguments().getBoolean("url_is_header", needHeader);
        }
        if (needHeader) {
            loader.loadUrl(container.getUrl());
        } else {
            loader.loadUrlDirectly(container.getUrl());
        }
    }

    @Override
    public Bitmap captureBitmap() {
        return null;
    }

    @Override
    public void setClearHistoryPending(boolean clear){
        webViewClient.setClearHistoryPending(clear);
    }
    /**
     * Configures the WebView once, at construction. Where a setting is written more than once, the
     * last write is the one that takes effect.
     */
    private void configureSettings() {
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Overrides the LOAD_NO_CACHE set above. The network state is read once, here. Connected
        // gives LOAD_DEFAULT; offline gives LOAD_CACHE_ELSE_NETWORK, which serves cached pages
        // when possible.
        if (NetworkUtils.isConnected(webView.getContext())) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /**GPU加速尝试*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the WebView in a hardware layer.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextZoom(100);      //字体缩放
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setSupportMultipleWindows(false);

        settings.setBlockNetworkImage(false);

        //启用或禁止WebView访问文件数据

        settings.setAllowFileAccess(true);

        //设置是否允许通过file协议的页面可访问其他资源

        settings.setAllowFileAccessFromFileURLs(false);

        //设置是否允许通过file协议的页面可以访问任意源的内容

        settings.setAllowUniversalAccessFromFileURLs(false);

        //允许JavaScript脚本打开新窗口

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);

        //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);
        settings.setGeolocationEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        //设置定位的数据库路径

        String dir = getCacheDirPath(webView.getContext());

        Log.i("Info","dir:"+dir + "   appcache:"+ dir);

        // Geolocation and database paths share one directory under the app cache dir.
        settings.setGeolocationDatabasePath(dir);

        //设置数据库路径

        settings.setDatabasePath(dir);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /**Cookie设置*/
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this affects every WebView in the process.
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance is set per WebView and exists only from API 21.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        try {
            // The user agent becomes "<default UA> <packageName>Leo/<versionCode>/Kernel1550". No
            // space separates the package name from "Leo".
            PackageInfo pinfo = webView.getContext().getPackageManager().getPackageInfo(webView.getContext().getPackageName(), 0);
            String ua = settings.getUserAgentString();
            settings.setUserAgentString(ua + " " + pinfo.packageName
                    + "Leo/" + pinfo.versionCode
                    + "/Kernel" + 1550);
        } catch (Exception ex) {
            // If package info cannot be read, the default user agent is kept.
            ex.printStackTrace();
        }
    }
    /**
     * Returns the app cache dir plus "/webkit_cache". The directory is not created here.
     */
    public String getCacheDirPath(Context context) {

        return  context.getCacheDir().getAbsolutePath() + "/webkit_cache";

    }

    @Override
    public void onDestroy() {
        // WebView timers are process-wide, so they are resumed before the thread check. That
        // undoes an earlier pauseTimers from onPause even when the rest of teardown is skipped.
        webView.resumeTimers();
        // Off the main thread, only the timers are resumed and the WebView is not destroyed.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        // Loading about:blank and then stopping clears the current page before teardown.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        if (webView.getHandler() != null) {
            webView.getHandler().removeCallbacksAndMessages(null);
        }
        webView.removeAllViews();
        // The clients are detached before destroy, so no callbacks reach the container during
        // teardown.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();
    }

    @Override
    public void onPause() {
        // pauseTimers affects every WebView in the process, not only this one.
        webView.pauseTimers();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void setOnScrollChangeListener(View.OnScrollChangeListener listener) {
        webView.setOnScrollChangeListener(listener);
    }
}
