package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

/**
 * The device service for senders of version 6 (IDeviceServiceSendV6): its interface adds no call
 * to the one before, so it answers the same methods as DeviceServiceV5.
 */
public class DeviceServiceV6 extends DeviceServiceV5 {

    public DeviceServiceV6(Activity a, IDeviceServiceSend send, int webWidth, int webHeight) {
        super(a, send, webWidth, webHeight);
    }
}
