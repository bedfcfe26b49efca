package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes a page's device and helper calls: request headers, the screen notch, saving an image.
 */
public class UtilRouteTable extends BBRouteTable {

    public UtilRouteTable(String moduleName) {
        super(moduleName);
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        switch (request.name) {
            case "getBaseHeadInfo":
            case "hasScreenNotch":
            case "getScreenNotchSize":
            case "saveImageToAlbum":
                break;
            default:
                return;
        }
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        switch (request.name) {
            case "getBaseHeadInfo": {
                List<String> keys = new ArrayList<>();
                for (Object key : getArray("keys")) {
                    keys.add(String.valueOf(key));
                }
                replyMap(routeHandlerInterface.getBaseHeadInfo(keys));
                break;
            }
            case "hasScreenNotch":
                replyBoolean(routeHandlerInterface.hasScreenNotch());
                break;
            case "getScreenNotchSize":
                replyInt(routeHandlerInterface.getScreenNotchSize());
                break;
            default: {
                String imageName = getString("imageName", "");
                if (imageName.isEmpty()) {
                    setResponse(BBRouteConstant.paramError());
                    return;
                }
                routeHandlerInterface.saveImageToAlbum(imageName);
                setResponse(BBRouteConstant.callSuccess());
                break;
            }
        }
    }
}
