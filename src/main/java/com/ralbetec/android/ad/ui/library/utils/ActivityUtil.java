package com.ralbetec.android.ad.ui.library.utils;

/**
 * Activity classes looked up by name (for ad SDK screens that may not be in the app).
 */
public class ActivityUtil {

    /**
     * The class of that name, or null when the app has no such class.
     */
    public static Class<?> getClazz(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
