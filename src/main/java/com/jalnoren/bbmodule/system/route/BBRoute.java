/*
 * Runs one protocol call. link trims the url, parses it into a BBRouteRequest and tags the request
 * with this route's platform; go then executes it and returns the response as JSON. link must run
 * before go, and go always returns a JSON string.
 */
package com.jalnoren.bbmodule.system.route;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameprotocol.NetworkConst;

/**
 * 安卓平台--协议中转类（协议调用）
 */
public class BBRoute {
    private BBRouteRequest routeResponse;
    private String         platform;

    public BBRoute(String platform) {
        this.platform = platform;
    }

    public String go() {
        String json;
        try {
            BBRouteResponse bbRouteResponse = routeResponse.execRequest();
            json = bbRouteResponse.toJsonString();
        } catch (Exception e) {
            // Any exception, including go being called before link, yields the REQUEST_FINAL
            // response, so callers still get JSON.
            json = BBRouteConstant.getRequestFinal().toJsonString();
            e.printStackTrace();
        }
        if (NetworkConst.isDebug) {
            L.d("===route===", "返回结果:" + json);
        }
        return json;
    }

    public BBRoute link(String url) {
        if (NetworkConst.isDebug) {
            L.d("===route===", "访问协议:" + url);
        }
        url = url.trim();
        routeResponse = new BBRouteRequest(url);
        routeResponse.platform = platform;
        return this;
    }
}
