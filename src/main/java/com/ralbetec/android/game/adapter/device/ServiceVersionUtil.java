package com.ralbetec.android.game.adapter.device;

import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

/**
 * The version of a default sender the host did not register: 1, the base service (the version
 * DeviceService reports when it has no sender).
 */
public class ServiceVersionUtil {

    public static int getVersion(ServiceVersionGetter getter) {
        return 1;
    }
}
