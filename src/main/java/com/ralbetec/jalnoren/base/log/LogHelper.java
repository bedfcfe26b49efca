/*
 * Tag checks that return false for every tag, whether asked if enabled or silenced.
 */
package com.ralbetec.jalnoren.base.log;

final class LogHelper {

    public static boolean isTagEnabled(String tag) {
        return false;
    }

    public static boolean isTagSilenced(String tag) {
        return false;
    }
}
