package com.jalnoren.color.utils.deviceutils;

import android.os.Process;

/**
 * 设备判断
 */
public class DeviceUtil {

    /** Uids of one user span this range (UserHandle.PER_USER_RANGE). */
    private static final int PER_USER_RANGE = 100000;

    /**
     * 应用是否运行在非主用户（应用分身、工作资料）中：这时打开其他应用要用 "am start --user 0" 交给主用户
     */
    public static boolean isSpecialDevice() {
        return Process.myUid() / PER_USER_RANGE != 0;
    }
}
