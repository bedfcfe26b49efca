package com.ralbetec.android.browser.route.routetable;

import com.google.gson.Gson;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.browser.route.BBRouteResponse;

/**
 * Routes the account calls of a page: the user, logging in and out.
 */
public class UserRouteTable extends BBRouteTable {

    public UserRouteTable(String moduleName) {
        super(moduleName);
    }

    private void handleGetUserInfo(boolean forWeb) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        Object userInfo = forWeb ? routeHandlerInterface.getUserInfoForWeb() : routeHandlerInterface.getUserInfo();
        if (userInfo == null) {
            setResponse(BBRouteConstant.emptyData());
            return;
        }
        setResponse(new BBRouteResponse(new Gson().toJson(userInfo)));
    }

    private void handleShowLogin() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        routeHandlerInterface.showLogin(getInt("isForce", 0), getString("callbackName", ""),
                getBoolean("sever", false), getString("source", ""), getString("channel", ""));
        setResponse(BBRouteConstant.callSuccess());
    }

    private void handleToMemberCenter() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        routeHandlerInterface.toMemberCenter(getString("moreValue", ""));
        setResponse(BBRouteConstant.callSuccess());
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        switch (request.name) {
            case "isLogin":
                if (routeHandlerInterface == null) {
                    setResponse(BBRouteConstant.notImplemented());
                } else {
                    replyBoolean(routeHandlerInterface.isLogin());
                }
                break;
            case "getUserInfo":
                handleGetUserInfo(false);
                break;
            case "getUserInfoForWeb":
                handleGetUserInfo(true);
                break;
            case "logout":
                if (routeHandlerInterface == null) {
                    setResponse(BBRouteConstant.notImplemented());
                } else {
                    replyBoolean(routeHandlerInterface.logout());
                }
                break;
            case "clearUserInfo":
                if (routeHandlerInterface == null) {
                    setResponse(BBRouteConstant.notImplemented());
                } else {
                    replyBoolean(routeHandlerInterface.clearUserInfo());
                }
                break;
            case "showLogin":
                handleShowLogin();
                break;
            case "toMemberCenter":
                handleToMemberCenter();
                break;
            case "getUserCenterDomain":
                if (routeHandlerInterface == null) {
                    setResponse(BBRouteConstant.notImplemented());
                } else {
                    replyString(routeHandlerInterface.getUserCenterDomain());
                }
                break;
            default:
                break;
        }
    }
}
