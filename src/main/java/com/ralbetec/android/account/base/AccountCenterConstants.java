package com.ralbetec.android.account.base;

/**
 * Keys and defaults of the account center, shared with the personal center.
 */
public class AccountCenterConstants {

    /**
     * The logged-in user's JSON in the default SpUtil store; IpcHelper hands it to other processes.
     */
    public static final String SP_LOGIN_USER_DATA = "login_user_data";

    /**
     * How long CheckOnlyDeviceReceiver waits between two single-device checks.
     */
    public static final long CHECK_ONLY_DEVICE_INTERVAL = 60 * 1000L;
}
