package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.TimeUtils (utilcodex), for the members this project calls.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static java.util.Date string2Date(java.lang.String p0, java.lang.String p1) {
        return com.blankj.utilcode.util.TimeUtils.string2Date(p0, p1);
    }
    public static java.util.Date string2Date(java.lang.String p0, java.text.DateFormat p1) {
        return com.blankj.utilcode.util.TimeUtils.string2Date(p0, p1);
    }
    public static long getTimeSpan(java.lang.String p0, java.lang.String p1, int p2) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(p0, p1, p2);
    }
    public static long getTimeSpan(java.util.Date p0, java.util.Date p1, int p2) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(p0, p1, p2);
    }
    public static long getTimeSpan(long p0, long p1, int p2) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(p0, p1, p2);
    }
    public static java.lang.String millis2String(long p0, java.lang.String p1) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(p0, p1);
    }
    public static java.lang.String millis2String(long p0, java.text.DateFormat p1) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(p0, p1);
    }
    public static long string2Millis(java.lang.String p0, java.lang.String p1) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(p0, p1);
    }
    public static long string2Millis(java.lang.String p0, java.text.DateFormat p1) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(p0, p1);
    }
    public static java.lang.String date2String(java.util.Date p0, java.lang.String p1) {
        return com.blankj.utilcode.util.TimeUtils.date2String(p0, p1);
    }
    public static java.lang.String date2String(java.util.Date p0, java.text.DateFormat p1) {
        return com.blankj.utilcode.util.TimeUtils.date2String(p0, p1);
    }
}
