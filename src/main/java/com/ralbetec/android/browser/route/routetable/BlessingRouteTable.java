/*
 * Passes blessing requests to the route handler. Each method checks that BBRoute.getRouteHandler()
 * returned a handler, reads its parameters, queues the handler call with Utils.runOnUiThread and
 * sets callSuccess at once. Success therefore means the call was queued, not that it finished.
 * callbackName and the options string go to the handler as given.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.android.util.Utils;

public class BlessingRouteTable extends BBRouteTable {

    public BlessingRouteTable(String table) {
        super(table);
    }


    @Override
    protected void onRoute(BBRouteRequest request) {
        super.onRoute(request);
        switch (request.name) {

            case "playVideo":
                playVideo();
                break;
            case "selectImg":
                // Only four handlers receive request.options; playVideo and stopRecord take none.
                selectImg(request.options);
                break;
            case "stopRecord":
                stopRecord();
                break;
            case "openMicrophonePermission":
                openMicrophonePermission(request.options);
                break;
            case "beginRecord":
                beginRecord(request.options);
                break;
            case "task":
                playTask(request.options);
                break;

        }
    }

    private void playTask(String options) {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // Parameters are read into locals before queuing, so the lambda captures fixed values
        // instead of reading request later, after process may have replaced it.
        int type = getInt("type", 0);
        int time = getInt("time", 0);
        int albumId = getInt("albumID", 0);
        int mediaId = getInt("mediaID", 0);
        int appId = getInt("appID", 0);
        String img = getString("img", "");
        String dec = getString("dec", "");
        String callbackName = getString("callbackName", "");
        Utils.runOnUiThread(() -> {
            routeDelegate.blessingPlayTask(type, time, albumId, mediaId, appId, img, dec, options, callbackName);
        });
        setResponse(BBRouteConstant.callSuccess());
    }

    private void beginRecord(String options) {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // Nothing is validated here. An absent decibel or timeout reaches the handler as 0, and an
        // absent callbackName as "".
        int decibel = getInt("decibel", 0);
        int timeout = getInt("timeout", 0);
        String callbackName = getString("callbackName", "");
        Utils.runOnUiThread(() -> {
            routeDelegate.blessingBeginRecord(decibel, timeout, options, callbackName);
        });
        setResponse(BBRouteConstant.callSuccess());
    }

    private void openMicrophonePermission(String options) {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        String callbackName = getString("callbackName", "");
        Utils.runOnUiThread(() -> {
            routeDelegate.blessingOpenMicrophonePermission(options, callbackName);
        });
        setResponse(BBRouteConstant.callSuccess());
    }

    private void stopRecord() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // stopRecord needs no parameters, only a registered handler.
        Utils.runOnUiThread(() -> {
            routeDelegate.blessingStopRecord();
        });
        setResponse(BBRouteConstant.callSuccess());
    }

    private void selectImg(String options) {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        int type = getInt("type", 0);
        // allowsEditing defaults to false, and aspectRatio is passed on as the string it was sent
        // as.
        boolean allowsEditing = getBoolean("allowsEditing", false);
        String aspectRatio = getString("aspectRatio", "");
        int size = getInt("size", 0);
        String callbackName = getString("callbackName", "");
        Utils.runOnUiThread(() -> {
            routeDelegate.blessingSelectImg(type, allowsEditing, aspectRatio, size, options, callbackName);
        });
        setResponse(BBRouteConstant.callSuccess());
    }

    private void playVideo() {
        IBrowserRouteInterface routeDelegate = BBRoute.getRouteHandler();
        if (routeDelegate == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        // The keys are albumID and mediaID with capital ID; a key spelled any other way is missing
        // and falls back to 0.
        int albumId = getInt("albumID", 0);
        int mediaId = getInt("mediaID", 0);
        Utils.runOnUiThread(() -> {
            routeDelegate.blessingPlayVideo(albumId, mediaId);
        });
        setResponse(BBRouteConstant.callSuccess());
    }
}
