/*
 * Converts dates and times through utilcodex's TimeUtils. It turns text into a Date or millis,
 * turns millis or a Date into text, and measures the span between two times. Each conversion has a
 * pattern-string overload and a DateFormat overload, so callers can reuse one formatter.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.TimeUtils (utilcodex), for the members this project calls.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static java.util.Date string2Date(java.lang.String time, java.lang.String pattern) {
        return com.blankj.utilcode.util.TimeUtils.string2Date(time, pattern);
    }
    public static java.util.Date string2Date(java.lang.String time, java.text.DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.string2Date(time, format);
    }
    /**
     * unit is a length in milliseconds, such as 3,600,000 for an hour.
     */
    public static long getTimeSpan(java.lang.String time1, java.lang.String time2, int unit) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(time1, time2, unit);
    }
    public static long getTimeSpan(java.util.Date date1, java.util.Date date2, int unit) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(date1, date2, unit);
    }
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(millis1, millis2, unit);
    }
    public static java.lang.String millis2String(long millis, java.lang.String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }
    /**
     * A shared DateFormat avoids building a formatter on every call. SimpleDateFormat is not
     * thread-safe, so one instance must not be used from several threads at once.
     */
    public static java.lang.String millis2String(long millis, java.text.DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, format);
    }
    public static long string2Millis(java.lang.String time, java.lang.String pattern) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, pattern);
    }
    public static long string2Millis(java.lang.String time, java.text.DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.string2Millis(time, format);
    }
    public static java.lang.String date2String(java.util.Date date, java.lang.String pattern) {
        return com.blankj.utilcode.util.TimeUtils.date2String(date, pattern);
    }
    public static java.lang.String date2String(java.util.Date date, java.text.DateFormat format) {
        return com.blankj.utilcode.util.TimeUtils.date2String(date, format);
    }
}
