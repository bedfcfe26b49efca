/*
 * Builds Android permission names by prefixing "android.permission." to a short name. The four
 * constants are built this way at class load; for example, RECORD_AUDIO becomes
 * android.permission.RECORD_AUDIO.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

public final class PermissionBean {

    public static String buildPermission(String val) {
        return "android.permission." + val;
    }

    public static final String storagePermission = buildPermission("WRITE_EXTERNAL_STORAGE");
    public static final String locationPermission = buildPermission("ACCESS_COARSE_LOCATION");
    public static final String phoneStatePermission = buildPermission("READ_PHONE_STATE");
    public static final String audioPermission = buildPermission("RECORD_AUDIO");

}
