/*
 * Formats a millisecond timestamp with a pattern in the app's configured locale.
 */
package com.jalnoren.color.utils;

import com.ralbetec.android.base.BBModuleManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 *
 */
public class DateUtil {

    public static String formatDate(long time, String format) {
        try {
            // A bad pattern or any other failure is printed and yields an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(format, BBModuleManager.getContext().getResources().getConfiguration().locale);
            return sdf.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
