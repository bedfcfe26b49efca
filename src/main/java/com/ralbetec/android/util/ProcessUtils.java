package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ProcessUtils (utilcodex), for the members this project calls.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static boolean isMainProcess() {
        return com.blankj.utilcode.util.ProcessUtils.isMainProcess();
    }
    public static java.lang.String getCurrentProcessName() {
        return com.blankj.utilcode.util.ProcessUtils.getCurrentProcessName();
    }
}
