/*
 * A static entry point that other modules use to drive the browser module. Most methods look up
 * the registered browser with BB.getBrowser() and forward the call to it unchanged. When no
 * browser is registered, the void methods do nothing and the fragment getters return null. Two
 * methods skip the lookup: loadUrl reaches already open pages through a package-scoped broadcast,
 * and setBrowserCustomStyle stores the style in BrowserConfig. The fragment getters chain
 * overloads, filling in defaults, until they reach one concrete call.
 */
package com.ralbetec.android.browser;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.ralbetec.android.base.BB;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.module.IBrowser;
import com.ralbetec.android.browser.interactive.BrowserCustomStyleBean;
import com.ralbetec.android.util.GsonUtils;

/**
 * des:browser 模块对外的调用入口
 */
@Keep
public class BBBrowserManager {

    /**
     * Returns silently when no browser module is registered, so a JavaScript callback fired at
     * that point is dropped.
     */
    public static void callbackJS(String callbackId,String value,String url){
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return;
        }
        iBrowser.callbackJS(callbackId,value,url);
    }

    public static void callbackJSWithImage(String callbackID,String value,String url){
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return;
        }
        iBrowser.callbackImageJS(callbackID,value,url);
    }

    public static void callbackReloadUrl(String url,String value){
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return;
        }
        iBrowser.callbackReloadUrl(value,url);
    }

    public static void finishAllBrowserActivity()
    {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return;
        }
        iBrowser.finishAllBrowserActivity();
    }

    /**
     * 通过广播通知已打开的browser加载url
     */
    public static void loadUrl(String callbackToken,String url) {
        // The broadcast goes only to receivers already registered inside this app's package under
        // the action "load_url". If no browser page is open and listening, the url is not loaded
        // and no error is reported.
        Intent intent = new Intent();
        intent.setAction("load_url");
        // Limiting the intent to our own package keeps other apps from receiving the callback
        // token and url.
        intent.setPackage(BBModuleManager.getContext().getPackageName());
        intent.putExtra("callbackToken", callbackToken);
        intent.putExtra("url", url);
        BBModuleManager.getContext().sendBroadcast(intent);
    }


    public static void open(String url) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.open(url);
        }
    }

    public static void open(String url,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.open(url,jsonConfig);
        }
    }

    /**
     * The exit page class name is handed to the module before open is called, so the setting is
     * already in place when the page opens.
     */
    public static void openWithKeySpecifyExitPage(String url,String jsonConfig,String className) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.setKeySpecifyExitPage(className);
            iBrowser.open(url, jsonConfig);
        }
    }


    public static void openNewWindow(String url) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindow(url);
        }
    }

    public static void openNewWindow(String url,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindow(url,jsonConfig);
        }
    }


    public static void openNotAddHeader(String url) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeader(url);
        }
    }

    public static void openNotAddHeader(String url,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeader(url,jsonConfig);
        }
    }

    public static void openNotAddHeaderAdCommonWebView(String url) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeaderAdCommonWebView(url);
        }
    }

    public static void openNotAddHeaderAdCommonWebView(String url,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeaderAdCommonWebView(url,jsonConfig);
        }
    }


    public static void openNewWindowNotAddHeader(String url) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindowNotAddHeader(url);
        }
    }

    public static void openNewWindowNotAddHeader(String url,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindowNotAddHeader(url,jsonConfig);
        }
    }

    public static void openNewWindowWithOrientation(String url,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindowWithOrientation(url, isLandscape);
        }
    }

    public static void openNewWindowWithOrientation(String url,String jsonConfig,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindowWithOrientation(url,jsonConfig, isLandscape);
        }
    }

    public static void openWithOrientation(String url,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openWithOrientation(url, isLandscape);
        }
    }

    public static void openWithOrientation(String url,String jsonConfig,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openWithOrientation(url,jsonConfig, isLandscape);
        }
    }


    public static void openNewWindowNotAddHeaderWithOrientation(String url,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindowNotAddHeaderWithOrientation(url, isLandscape);
        }
    }

    public static void openNewWindowNotAddHeaderWithOrientation(String url,String jsonConfig, boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNewWindowNotAddHeaderWithOrientation(url,jsonConfig, isLandscape);
        }
    }

    public static void openNotAddHeaderWithOrientation(String url,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeaderWithOrientation(url, isLandscape);
        }
    }

    public static void openNotAddHeaderWithOrientation(String url,String jsonConfig, boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeaderWithOrientation(url,jsonConfig, isLandscape);
        }
    }

    public static void openNotAddHeaderAdCommonWebViewWithOrientation(String url,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeaderAdCommonWebViewWithOrientation(url, isLandscape);
        }
    }

    public static void openNotAddHeaderAdCommonWebViewWithOrientation(String url,String jsonConfig,boolean isLandscape) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser!=null){
            iBrowser.openNotAddHeaderAdCommonWebViewWithOrientation(url,jsonConfig, isLandscape);
        }
    }


    /**
     * Delegates with isLandscape true and jsonConfig "". For example, getBrowserFragment("u") ends
     * at BBBrowser.getBrowserFragment("u", false, false, true, "").
     */
    public static Fragment getBrowserFragment(String url) {
        return getBrowserFragment(url,true);
    }


    public static Fragment getBrowserFragment(String url,String jsonConfig) {
        return getBrowserFragment(url,true,jsonConfig);
    }


    /**
     * Like getBrowserFragment(url), this defaults isLandscape to true. The chain ends in the same
     * concrete call, except that the second flag is true.
     */
    public static Fragment getBrowserFragmentNewWindow(String url) {
       return getBrowserFragmentNewWindow(url,true);
    }

    public static Fragment getBrowserFragment(String url,boolean isLandscape) {
        return getBrowserFragment(url, isLandscape,"");
    }

    /**
     * All non-new-window fragment overloads end here. It returns null when no browser module is
     * registered.
     */
    public static Fragment getBrowserFragment(String url,boolean isLandscape,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return null;
        }
        // Casts to the concrete BBBrowser because this fragment factory method is called on
        // BBBrowser rather than through IBrowser, so the registered module must be that class. The
        // second argument false marks the non-new-window form, and the third is always false in
        // this class.
        return ((BBBrowser)iBrowser).getBrowserFragment(url,false,false, isLandscape,jsonConfig);
    }

    public static Fragment getBrowserFragmentNewWindow(String url,boolean isLandscape) {
        return getBrowserFragmentNewWindow(url, isLandscape,"");
    }

    public static Fragment getBrowserFragmentNewWindow(String url,boolean isLandscape,String jsonConfig) {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return null;
        }
        // Identical to the non-new-window path except that the second flag is true.
        return ((BBBrowser)iBrowser).getBrowserFragment(url,true,false, isLandscape,jsonConfig);
    }

    /**
     * 下发协议刷新webview
     */
    public static void protocolRefreshWeb() {
        IBrowser iBrowser = BB.getBrowser();
        if (iBrowser==null){
            return;
        }

        iBrowser.protocolRefreshWeb();
    }

    /**
     * 设置browser的自定义样式，跨进程时暂存为json，否则直接设置到主进程
     */
    public static void setBrowserCustomStyle(BrowserCustomStyleBean browserCustomStyleBean){
        // The bean must not be null, because isMultiprocess is called on it directly. A
        // multiprocess style is serialized to JSON and persisted through BrowserConfig, so another
        // process can read it. Otherwise the bean is kept in this process's BrowserConfig
        // singleton.
        if (browserCustomStyleBean.isMultiprocess()){
            BrowserConfig.setTemporaryBrowserCustomStyleBean(GsonUtils.toJson(browserCustomStyleBean));
        }else{
            BrowserConfig.getInstance().setMainProcessBrowserCustomStyleBean(browserCustomStyleBean);
        }
    }
}
