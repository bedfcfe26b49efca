/*
 * Handles three audio route names (playAudio, playAudioEffect, stopAudio) by passing them to the
 * app's route handler and setting a response. Any other name returns after the super call without
 * a response from this class. A missing handler answers notImplemented, and an empty url answers
 * paramError.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

/**
 * Routes a page's audio calls to the app's player.
 */
public class WeMediaRouteTable extends BBRouteTable {

    public WeMediaRouteTable(String moduleName) {
        super(moduleName);
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        // This filter runs before the handler check, so only the three audio names can get the
        // notImplemented response.
        switch (request.name) {
            case "playAudio":
            case "playAudioEffect":
            case "stopAudio":
                break;
            default:
                return;
        }
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        switch (request.name) {
            case "playAudio": {
                String url = getString("url", "");
                if (url.isEmpty()) {
                    setResponse(BBRouteConstant.paramError());
                    return;
                }
                // An absent effectId is passed as 0.
                routeHandlerInterface.playAudio(url, getInt("effectId", 0));
                break;
            }
            case "playAudioEffect": {
                String url = getString("url", "");
                if (url.isEmpty()) {
                    setResponse(BBRouteConstant.paramError());
                    return;
                }
                routeHandlerInterface.playAudioEffect(url);
                break;
            }
            // Reached only for stopAudio, because the first switch already returned for every
            // other name.
            default:
                routeHandlerInterface.stopAudio();
                break;
        }
        // Reached only after the handler was called; both url checks return early with paramError
        // instead.
        setResponse(BBRouteConstant.callSuccess());
    }
}
