package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.RomUtils (utilcodex), for the members this project calls.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isXiaomi() {
        return com.blankj.utilcode.util.RomUtils.isXiaomi();
    }
    public static boolean isHuawei() {
        return com.blankj.utilcode.util.RomUtils.isHuawei();
    }
    public static boolean isMeizu() {
        return com.blankj.utilcode.util.RomUtils.isMeizu();
    }
}
