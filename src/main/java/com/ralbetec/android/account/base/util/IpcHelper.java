/*
 * Exposes two stored strings through methods marked with IPCAnnotation: the login user data and
 * the baby info. Each is read from default shared preferences with an empty string as the default.
 */
package com.ralbetec.android.account.base.util;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;

/**
 * 跨进程通信
 */
public class IpcHelper {

    @IPCAnnotation
    public static String getUserBeanToStringForIPC() {
        return SpUtil.getDefault().getString("login_user_data", "");
    }

    @IPCAnnotation
    public static String getBabyInfoToStringForIPC() {
        return SpUtil.getDefault().getString("baby_info_data", "");
    }

}
