/*
 * Keeps a fixed list of supported scan mode names and answers whether a given name appears in it,
 * using exact, case-sensitive comparison.
 */
package com.ralbetec.jalnoren.game.scanbase.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 扫码配置中心
 */
public class ScanMode {
    private static String[] MODES = new String[]{"ScanGame"};

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public static boolean isSupported(String moduleName) {
        for (String mode : MODES) {
            // Calling equals on the list entry makes a null moduleName return false instead of
            // throwing.
            if (mode.equals(moduleName)) {
                return true;
            }
        }
        return false;
    }
}
