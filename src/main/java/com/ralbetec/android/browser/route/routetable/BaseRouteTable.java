/*
 * Answers the isTablet request with the result of PhoneOrPadCheckUtils.isPad(), sent as the JSON
 * text true or false. Any other name gets no response.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;

public class BaseRouteTable extends BBRouteTable {

    public BaseRouteTable(String table) {
        super(table);
    }

    @Override
    protected void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        switch (request.name) {

            case "isTablet":
                replyPadCheck();
                break;
        }
    }

    private void replyPadCheck() {
        boolean isPad = PhoneOrPadCheckUtils.isPad();
        replyBoolean(isPad);
    }
}
