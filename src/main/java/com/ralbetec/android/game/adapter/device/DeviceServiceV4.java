package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

/**
 * The device service for senders of version 4 (IDeviceServiceSendV4): its interface adds no call
 * to the one before, so it answers the same methods as DeviceServiceV3.
 */
public class DeviceServiceV4 extends DeviceServiceV3 {

    public DeviceServiceV4(Activity a, IDeviceServiceSend send, int webWidth, int webHeight) {
        super(a, send, webWidth, webHeight);
    }
}
