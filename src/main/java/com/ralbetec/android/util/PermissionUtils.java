/*
 * Checks and requests runtime permissions through utilcodex. permission() returns the library's
 * request builder, on which the caller sets callbacks before starting the request. isGranted only
 * checks and never asks the user.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.PermissionUtils (utilcodex), for the members this project calls.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Any implementation is accepted wherever the library's callback type is expected.
     */
    public interface SimpleCallback extends com.blankj.utilcode.util.PermissionUtils.SimpleCallback {
    }

    public static com.blankj.utilcode.util.PermissionUtils permission(java.lang.String... permissions) {
        return com.blankj.utilcode.util.PermissionUtils.permission(permissions);
    }
    /**
     * True only when every permission listed is granted.
     */
    public static boolean isGranted(java.lang.String... permissions) {
        return com.blankj.utilcode.util.PermissionUtils.isGranted(permissions);
    }
}
