/*
 * Answers app-related route requests. onRoute picks a handler by request name, and each handler
 * reads its parameters through the base-class getters and writes one response into the request.
 * isAppInstalled is answered locally. The other three handlers need the handler from
 * BBRoute.getRouteHandler() and reply notImplemented when it is null. A name that matches no case
 * writes no response.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APKRouteTable extends BBRouteTable {

    public APKRouteTable(String table) {
        super(table);
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        switch (request.name) {
            case "isAppInstalled":
                isAppInstalled();
                break;
            case "checkDownloadMarket":
                checkDownloadMarket();
                break;
            case "openApp":
                openApp();
                break;
            case "openDeeplink":
                openDeeplink();
                break;
        }
    }

    /**
     * Replies with a JSON object that maps each requested key to its install state. For example,
     * appKeys ["a","b"] with only "a" installed gives {"a":true,"b":false}, and duplicate keys
     * collapse into one entry.
     */
    private void isAppInstalled() {
        // getArray returns an empty list when the key is missing or is not an array, so that case
        // ends in paramError below.
        List appKeys = getArray("appKeys");
        if (appKeys == null || appKeys.size() == 0) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        Map<String, Boolean> map = new HashMap<>();
        for (Object appKey : appKeys) {
            // Each element is cast to String, so the array must hold strings.
            map.put((String) appKey, AppUtils.isAppInstalled((String) appKey));
        }
        replyMap(map);
    }

    //检查下载市场
    private void checkDownloadMarket() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // replyBoolean serialises with Gson, so a null result is sent as the JSON text null.
        Boolean result = routeDelegate.checkDownloadMarket();
        replyBoolean(result);
    }

    private void openApp() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String appKey = getString("appKey","");
        // oppoAppKey is optional and is passed on as "" when absent; only appKey is required.
        String oppoAppKey = getString("oppoAppKey","");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        routeDelegate.openApp(appKey,oppoAppKey);
        setResponse(BBRouteConstant.callSuccess());
    }

    private void openDeeplink() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String appKey = getString("appKey", "");
        String deeplink = getString("deepLink", "");
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deeplink)) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        routeDelegate.openDeepLink(appKey, deeplink);
        setResponse(BBRouteConstant.callSuccess());
    }
}
