/*
 * Holds three shared date formats, at second, hour and day precision, built with the default
 * locale when the class loads.
 */
package com.jalnoren.color.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 处理时间的工具类
 *
 * @desc 时间日期格式化。
 */
public class TimeUtil {

    public static final SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy/MM/dd HH", Locale.getDefault());

    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

}
