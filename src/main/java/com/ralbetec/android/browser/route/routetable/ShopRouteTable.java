/*
 * Answers shop page queries for header info, login state and VIP state by calling the app's
 * IBrowserRouteInterface obtained from BBRoute. Each handler returns notImplemented when no route
 * handler is registered.
 */
package com.ralbetec.android.browser.route.routetable;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.RouteResultHeaderInfoBean;

public class ShopRouteTable extends BBRouteTable {

    public ShopRouteTable(String moduleName) {
        super(moduleName);
    }


    private void handleGetHeadInfo() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        // getHeadInfo is abstract in the interface, but it can still return null, and a null
        // result is answered with emptyData instead of being serialized.
        RouteResultHeaderInfoBean resultHeaderInfoBean = routeHandlerInterface.getHeadInfo();
        if (resultHeaderInfoBean == null) {
            setResponse(BBRouteConstant.emptyData());
            return;
        }
        // The bean is serialized with Gson into the response body, so the page receives it as
        // JSON.
        setResponse(new BBRouteResponse((new Gson()).toJson(resultHeaderInfoBean)));
    }

    private void handleIsLogin() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        // isLogin must be implemented by every route handler, while isVip below falls back to
        // false.
        replyBoolean(routeHandlerInterface.isLogin());
    }

    private void handleIsVip() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        replyBoolean(routeHandlerInterface.isVip());
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        // Names other than these three are ignored here and set no response.
        switch (request.name) {
            case "getHeadInfo":
                handleGetHeadInfo();
                break;
            case "isLogin":
                handleIsLogin();
                break;
            case "isVip":
                handleIsVip();
                break;
            default:
                break;
        }
    }
}
