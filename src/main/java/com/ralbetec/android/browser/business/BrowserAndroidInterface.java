/*
 * JavaScript bridge for a WebViewFragment, whose @JavascriptInterface methods page script can
 * call. The constructor keeps the fragment and its web view's client. The methods report installed
 * apps and environment info as JSON, close the page, pass coupon, logout and redeem events to
 * route handlers, set share menu items and dispatch protocol URLs. openProtocol sends "Client="
 * URLs to the web view client and all other non-empty URLs to a BBRoute request, whose JSON result
 * goes back to the page.
 */
package com.ralbetec.android.browser.business;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.core.client.IWebViewClient;
import com.ralbetec.android.browser.core.ifs.IBrowserDepthInteraction;
import com.ralbetec.android.browser.ifs.IBrowserFragmentFinshActivity;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.browser.route.routetable.pojo.AppInfos;
import com.ralbetec.android.browser.util.AppUtil;
import com.ralbetec.android.browser.util.ShareDataUtil;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.GsonUtils;

import java.util.ArrayList;

/**
 * js接口，用于H5和客户端（移动端）通信的桥梁
 */
@Keep
public class BrowserAndroidInterface{
    private WebViewFragment superWebX5IFragment;


    /**
     * Read once when the bridge is built; openProtocol uses it for "Client=" URLs and uses its
     * hashCode as the second argument of the route request.
     */
    private IWebViewClient browserX5WebViewClient;

    public BrowserAndroidInterface(WebViewFragment superWebX5IFragment) {
        this.superWebX5IFragment = superWebX5IFragment;
        // The fragment's web view must already exist when the bridge is built, since its client is
        // fetched here.
        browserX5WebViewClient = superWebX5IFragment.getWebView().getWebViewClient();
    }

    /**
     * 检测某个应用是否安装
     * @return 返回数据{true,false}
     */
    @JavascriptInterface
    public String checkAppIsInstalled(String[] pkList){

        // Results keep the order of the input. For example, two package names with only the second
        // installed produce "[false,true]".
        boolean[] allExist = new boolean[pkList.length];
        for (int i = 0; i < pkList.length; i++) {
            allExist[i] = AppUtil.getInstance().isAppInstalled(superWebX5IFragment.getContext(),pkList[i]);
        }
        return  GsonUtils.toJson(allExist);
    }

    /**
     * 关闭浏览器页面
     */
    @JavascriptInterface
    public void closeBrowsers() {

        try {
            //自定义退出处理
            IBrowserDepthInteraction iBrowserDepthInteraction = superWebX5IFragment.getStyleManager().getStyleBean().getiBrowserDepthInteraction();
            // If the style's interaction hook intercepts, closing stops here. Any exception while
            // looking up the hook is printed and ignored, and closing goes on.
            if(iBrowserDepthInteraction!=null&&iBrowserDepthInteraction.shouldInterceptFragment(superWebX5IFragment))return;
        }catch (Exception e){
            e.printStackTrace();
        }

        Activity findActivity = superWebX5IFragment.getActivity();
        // A host activity that implements IBrowserFragmentFinshActivity is finished as a whole;
        // otherwise the fragment's back stack is popped. If there is no fragment manager either,
        // nothing happens.
        if(findActivity instanceof IBrowserFragmentFinshActivity){
            findActivity.finish();
        }else if(superWebX5IFragment.getFragmentManager()!=null){
            superWebX5IFragment.getFragmentManager().popBackStack();
        }
    }

    /**
     * 客户端向H5提供基础环境信息
     * infos：json格式的数据，包含客户端基础环境信息
     */
    @JavascriptInterface
    public String getInfo (){

        // Serializes the AppInfos built from the installed apps that AppInfos.map matches, an
        // empty list and this app's package name.
        return  GsonUtils.toJson(AppInfos.build(
                AppUtil.getInstance().getInstalledApps(superWebX5IFragment.getContext(),AppInfos.map),new ArrayList<>(),superWebX5IFragment.getContext().getPackageName()));
    }




    /**
     * 立即领券
     */
    @JavascriptInterface
    public void immediateUseCoupon() {
        // If no route handler is registered, the call is silently ignored; the same holds for the
        // other forwarding methods.
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getRouteHandler();
        if(iBrowserRouteInterface!=null){
            iBrowserRouteInterface.immediateUseCoupon();
        }
    }


    /**
     * 退出登录
     */
    @JavascriptInterface
    public void logoutAccount() {
        IDeeplinkProtocolInterface iDeeplinkProtocolInterface = BBRoute.getDeeplinkHandler();
        if(iDeeplinkProtocolInterface!=null){
            iDeeplinkProtocolInterface.logoutAccount();
        }
    }

    /**
     * 兑换码兑换成功后回调
     */
    @JavascriptInterface
    public void redeemCodeSuccess() {
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getRouteHandler();
        if(iBrowserRouteInterface!=null){
            iBrowserRouteInterface.redeemCodeSuccess();
        }
    }

    /**
     * 设置分享内容
     */
    @JavascriptInterface
    public void onMenuShare(String menus) {
        L.warn("===BrowserAndroidInterfacce==onMenuShare==" + menus);
        // The raw string is parsed into menu items that replace the fragment's current menu.
        superWebX5IFragment.setMenuItems(ShareDataUtil.parseMenuItems(menus));
    }


    /**
     * 打开协议，供H5调用客户端协议的公共方法
     * @param url 协议url
     * @return 返回目标url的协议结果，一般是一个json的字符串
     */
    @JavascriptInterface
    public String openProtocol(String url){
        // Null or empty input returns the parameter-error JSON without routing.
        if (TextUtils.isEmpty(url)) {
            return  GsonUtils.toJson(BBRouteConstant.paramError());
        }

        // "Client=" URLs go straight to the web view client, and success is reported at once
        // without waiting for the result.
        if(url.startsWith("Client=")){
            browserX5WebViewClient.shouldOverrideUrl(url);
            return  new Gson().toJson(BBRouteConstant.callSuccess());
        }else if(url.equals("jalnoren://util/closeWebClick")){
            closeBrowsers();
        }

        // Every URL that reaches this line is routed, and the request's result JSON is returned to
        // the page.
        return  new BBRoute("3").createRequest(url,"" + browserX5WebViewClient.hashCode()).getResultJson();
    }



}
