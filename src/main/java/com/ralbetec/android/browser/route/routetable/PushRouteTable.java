/*
 * Answers web requests about system notification permission by forwarding them to the app's
 * IBrowserRouteInterface, with notImplemented when BBRoute has no handler.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

public class PushRouteTable extends BBRouteTable {

    public PushRouteTable(String moduleName) {
        super(moduleName);
    }

    private void handleAreNotificationsEnabled() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // The interface default reports false, so an implementation that does not override it
        // always answers false.
        replyBoolean(routeHandlerInterface.areNotificationsEnabled());
    }

    private void handleOpenPushSetting() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        routeHandlerInterface.openPushSetting();
        // Replies 1 after the call whatever openPushSetting did; the value only confirms that the
        // request was forwarded.
        replyInt(1);
    }

   @Override
    protected void onRoute(BBRouteRequest request) {
       super.onRoute(request);
       // Unknown names fall through to default without setting a response.
       switch (request.name){
           case "areNotificationsEnabled":
               handleAreNotificationsEnabled();
               break;
           case "openPushSetting":
               handleOpenPushSetting();
               break;

           default:
               break;
       }
}
}
