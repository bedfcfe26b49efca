package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

/**
 * The device service for senders of version 2 (IDeviceServiceSendV2): its interface adds no call
 * to the one before, so it answers the same methods as DeviceService.
 */
public class DeviceServiceV2 extends DeviceService {

    public DeviceServiceV2(Activity a, IDeviceServiceSend send, int webWidth, int webHeight) {
        super(a, send, webWidth, webHeight);
    }
}
