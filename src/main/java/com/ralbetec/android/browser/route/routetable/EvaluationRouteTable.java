/*
 * Handles speech evaluation requests from web pages: onRoute dispatches startRecord, stopRecord
 * and openMicrophonePermission to the app's IBrowserRouteInterface. Each handler answers
 * notImplemented when BBRoute has no handler, and callSuccess once the call is handed over. None
 * of the handlers validate inputs, so absent fields reach the implementation as defaults.
 */
package com.ralbetec.android.browser.route.routetable;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

/**
 * 评测相关路由表
 */
public class EvaluationRouteTable extends BBRouteTable {

    public EvaluationRouteTable(String moduleName) {
        super(moduleName);
    }

    /**
     * callbackName defaults to an empty string; the raw options string is forwarded with it.
     */
    private void handleOpenMicrophonePermission(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        String callbackName = getString("callbackName","");
        routeHandlerInterface.openMicrophonePermission(params,callbackName);
        setResponse(BBRouteConstant.callSuccess());
    }

    private void handleStartRecord(String params) {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }

        // Every field is optional: absent strings become empty, evalTime becomes 0, and feedback,
        // typeThres and attachAudioUrl become 0. startRecord is called regardless.
        String callbackName = getString("callbackName","");
        String coreType = getString("coreType","");
        String refText = getString("refText","");
        long evalTime = getLong("evalTime",0L);
        String warrantId = getString("warrantId","");
        int feedback = getInt("feedback",0);
        int typeThres = getInt("typeThres",0);
        int attachAudioUrl = getInt("attachAudioUrl",0);

        routeHandlerInterface.startRecord(params, callbackName, coreType, refText, evalTime, warrantId, feedback
                , typeThres, attachAudioUrl);
        setResponse(BBRouteConstant.callSuccess());
    }

    /**
     * Takes no input; the interface default stopRecord does nothing.
     */
    private void handleStopRecord() {
        IBrowserRouteInterface routeHandlerInterface = BBRoute.getRouteHandler();
        if (routeHandlerInterface == null) {
            setResponse(BBRouteConstant.notImplemented());
            return;
        }
        routeHandlerInterface.stopRecord();
        setResponse(BBRouteConstant.callSuccess());
    }

    @Override
    public void onRoute(BBRouteRequest request) {
        // The base onRoute runs first; names other than the three below set no response here.
        super.onRoute(request);
        switch (request.name) {
            case "startRecord":
                handleStartRecord(request.options);
                break;
            case "stopRecord":
                handleStopRecord();
                break;
            case "openMicrophonePermission":
                handleOpenMicrophonePermission(request.options);
                break;
            default:
                break;
        }
    }
}
