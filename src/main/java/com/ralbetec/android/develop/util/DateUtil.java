/*
 * Formats a millisecond timestamp as a "yyyy-MM-dd HH:mm:ss" string, using a new formatter on each
 * call in the default time zone.
 */
package com.ralbetec.android.develop.util;

import java.text.SimpleDateFormat;

/**
 * <p>
 * 描述：时间相关函数
 * <P>
 */
public class DateUtil {

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }
}
