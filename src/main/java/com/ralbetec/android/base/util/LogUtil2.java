package com.ralbetec.android.base.util;

/**
 * The same log calls as L, kept under the name part of the code uses.
 */
public class LogUtil2 {

    public static void debugFormat(String tag, Object... msgs) {
        L.debugFormat(tag, msgs);
    }

    public static void infoFormat(String tag, Object... msgs) {
        L.infoFormat(tag, msgs);
    }

    public static void errorFormat(String tag, Object... msgs) {
        L.errorFormat(tag, msgs);
    }

    public static void warn(Object msg) {
        L.warn(msg);
    }
}
