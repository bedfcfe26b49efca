/*
 * Holds two process-wide flags, foreground and debug mode, as static booleans. Both start false
 * and change only through their setters.
 */
package com.jalnoren.learnenglish.utils.kids;

public class KidsAppEnvironment {

    private static boolean foreground = false;
    private static boolean debugMode = false;

    public static boolean isForeground() {
        return foreground;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setForeground(boolean foreground) {
        KidsAppEnvironment.foreground = foreground;
    }

    public static void setDebugMode(boolean debugMode) {
        KidsAppEnvironment.debugMode = debugMode;
    }
}
