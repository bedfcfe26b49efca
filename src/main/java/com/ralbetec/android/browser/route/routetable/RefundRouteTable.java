/*
 * Routes the showFeedbackDialog request from web pages to the app's IBrowserRouteInterface and
 * relays its boolean result.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

public class RefundRouteTable extends BBRouteTable {

    public RefundRouteTable(String moduleName) {
        super(moduleName);
    }

    private void handleShowFeedbackDialog(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // Uses the single-argument getString, unlike the other tables, which pass an empty
        // default.
        String contractCode = getString("contractCode");
        String contact = getString("contact");
        String dialogDismissFun = getString("dialogDismissFun");

        // The arguments map by position onto the interface's four string parameters, with the raw
        // options as the third; the default implementation returns false.
        boolean result = routeHandlerInterface.showFeedbackDialog(contractCode, contact, params, dialogDismissFun);
        replyBoolean(result);
    }

   @Override
    protected void onRoute(BBRouteRequest request) {
       super.onRoute(request);
       switch (request.name){
           case "showFeedbackDialog":
               handleShowFeedbackDialog(request.options);
               break;
           default:
               break;
       }
}
}
