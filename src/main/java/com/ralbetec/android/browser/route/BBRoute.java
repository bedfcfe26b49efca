/*
 * Wraps one route request. createRequest or route parses a url into a BBRouteRequest tagged with
 * this instance's source, and getResultJson executes it and turns the BBRouteResponse into JSON
 * with Gson. The two handler fields are static, so every instance shares one route handler and one
 * deeplink handler.
 */
package com.ralbetec.android.browser.route;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;

public class BBRoute {

    private BBRouteRequest request;
    private String source;
    private static IBrowserRouteInterface routeHandler;
    private static IDeeplinkProtocolInterface deeplinkHandler;

    public BBRoute(String source) {
        this.source = source;
    }

    public static IBrowserRouteInterface getRouteHandler() {
        return routeHandler;
    }

    public static IDeeplinkProtocolInterface getDeeplinkHandler() {
        return deeplinkHandler;
    }

    public static void setRouteHandler(IBrowserRouteInterface routeHandler) {
        BBRoute.routeHandler = routeHandler;
    }

    public static void setDeeplinkHandler(IDeeplinkProtocolInterface deeplinkHandler) {
        BBRoute.deeplinkHandler = deeplinkHandler;
    }

    /**
     * 返回request处理结果，json格式
     */
    public String getResultJson() {
        // Any exception becomes the callFailed response, so the caller always gets JSON. This
        // includes the NullPointerException raised when no request was created.
        BBRouteResponse response;
        String json;
        try {
            response = request.execute();
            json = new Gson().toJson(response);
        } catch (Exception e) {
            response = BBRouteConstant.callFailed();
            json = new Gson().toJson(response);
            e.printStackTrace();
        }
        L.d("===route===", "返回结果:" + json);
        return json;
    }

    /**
     * 创建路由请求的快捷函数
     *
     * @param url 路由url
     */
    public BBRoute route(String url) {
        return createRequest(url, "");
    }

    /**
     * 创建路由请求
     *
     * @param url 路由url
     */
    public BBRoute createRequest(String url, String options) {
        L.d("===route===", "访问协议:" + url);
        // The url is trimmed before parsing, so a null url throws here. Each call replaces the
        // previous request, and returning this allows new BBRoute(src).route(url).getResultJson().
        request = new BBRouteRequest(url.trim(), options);
        request.source = source;
        return this;
    }

}
