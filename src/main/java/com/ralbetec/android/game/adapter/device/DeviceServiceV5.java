/*
 * Adds 'getCloudsInfo' to the methods inherited through DeviceServiceV4 and routes it to the base
 * handler's cloud-info code.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class DeviceServiceV5 extends DeviceServiceV4 {

    public DeviceServiceV5(Activity a, IDeviceServiceSend send, int webWidth, int webHeight) {
        super(a, send, webWidth, webHeight);
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        // The reply comes later from the handler thread with CloudsInfoLoader's result, and every
        // other name goes to the superclass.
        switch (method) {
            case "getCloudsInfo":
                sendMsgByWhatArgs(GET_CLOUDINFO_INFO, params, result);
                break;
            default:
                super.onMethodCall(method, params, result);
                break;
        }
    }
}
