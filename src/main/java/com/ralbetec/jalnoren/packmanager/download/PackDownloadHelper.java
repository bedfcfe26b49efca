/*
 * Exposes a static enabled flag that starts as true and is read through isEnabled.
 */
package com.ralbetec.jalnoren.packmanager.download;

public class PackDownloadHelper {
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

}
