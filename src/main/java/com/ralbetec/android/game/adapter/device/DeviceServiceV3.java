/*
 * Adds the 'updateHost' method on top of DeviceServiceV2; it asks the host to update the app.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

/**
 * 升级到V3的DeviceService，增加了更新宿主功能
 */
public class DeviceServiceV3 extends DeviceServiceV2 {
    public DeviceServiceV3(Activity a, IDeviceServiceSend send, int webWidth, int webHeight) {
        super(a, send, webWidth, webHeight);
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult result) {
        // Handled only when the host implements IDeviceServiceSendV3, and it runs at once on the
        // calling thread instead of through the handler. Every other call goes to the superclass.
        if (send != null && send instanceof IDeviceServiceSendV3) {
            switch (method) {
                case "updateHost":
                    ((IDeviceServiceSendV3) send).updateApp();
                    result.replyResult(null);
                    return;
            }
        }
        super.onMethodCall(method, params, result);
    }
}
