/*
 * Serves package-info and deep-link requests by passing them to the handler from
 * BBRoute.getRouteHandler(), and replies notImplemented when no handler is registered.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultPackageInfoBean;

public class APPRouteTable extends BBRouteTable {


    public APPRouteTable(String table) {
        super(table);
    }


    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);

        switch (request.name) {

            case "getPackageInfo":
                getPackageInfo();
                break;
            case "openDeeplink":
                openDeepLink();
                break;
        }
    }

    /**
     * A null bean from the handler is reported the same way as a missing handler, as
     * notImplemented.
     */
    private void getPackageInfo() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        RouteResultPackageInfoBean routeResultPackageInfoBean = routeDelegate.getPackageInfo();
        if (routeResultPackageInfoBean == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String packageInfo = new Gson().toJson(routeResultPackageInfoBean);
        // The bean's Gson JSON is wrapped in a response directly rather than through replyJson, so
        // this reply is not written to the debug log.
        setResponse(new BBRouteResponse(packageInfo));
    }

    private void openDeepLink() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String appKey = getString("appKey", "");
        String deeplink = getString("deepLink", "");
        // appKey and deepLink must both be non-empty. If either is missing the reply is paramError
        // and the handler is not called. Success is set only after the handler call returns.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(deeplink)) {
            setResponse(BBRouteConstant.paramError());
            return;
        }
        routeDelegate.openDeepLink(appKey, deeplink);
        setResponse(BBRouteConstant.callSuccess());
    }
}
