/*
 * Chooses the DeviceService class from the version the host interface reports, and substitutes a
 * default host interface when none is given. Callers get one instance whose method set matches
 * that version.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.android.base.util.L;

public class DeviceServiceFactory {
    public static DeviceService newInstance(Activity activity, IDeviceServiceSend send, int webWidth, int webHeight) {
        if (send == null) {
            L.log("未注册DeviceService,使用默认DeviceService");
            send = createDefaultDeviceServiceSend();
        }
        int version = send.getVersion();
        DeviceService deviceService;
        // Versions 2 to 6 each map to their own class; any other value, such as 1 or 0, gets the
        // base DeviceService.
        switch (version) {
            case 2:
                deviceService = new DeviceServiceV2(activity, send, webWidth, webHeight);
                break;
            case 3:
                deviceService = new DeviceServiceV3(activity, send, webWidth, webHeight);
                break;
            case 4:
                deviceService = new DeviceServiceV4(activity, send, webWidth, webHeight);
                break;
            case 5:
                deviceService = new DeviceServiceV5(activity, send, webWidth, webHeight);
                break;
            case 6:
                deviceService = new DeviceServiceV6(activity, send, webWidth, webHeight);
                break;
            default:
                deviceService = new DeviceService(activity, send, webWidth, webHeight);
        }
        return deviceService;
    }

    /**
     * A default host whose version comes from ServiceVersionUtil applied to itself; it implements
     * no extra host actions.
     */
    private static IDeviceServiceSend createDefaultDeviceServiceSend() {
        return new IDeviceServiceSend() {
            @Override
            public int getVersion() {
                return ServiceVersionUtil.getVersion(this);
            }
        };
    }
}
