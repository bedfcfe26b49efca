/*
 * Holds the string constants naming the three kinds of check passed through callbacks; the Type
 * annotation is kept in source only and marks String parameters meant to carry these values.
 */
package com.ralbetec.android.antiaddiction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：防沉迷类型
 */
public class AntiAddictionMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 防沉迷无时长检测
     */
    public static final String ANTI_ADDICTION_LEFT_TIME_TYPE = "ANTI_ADDICTION_LEFT_TIME_TYPE";
    /**
     * 防沉迷夜间检测
     */
    public static final String ANTI_ADDICTION_NIGHT_SLEEP_TYPE = "ANTI_ADDICTION_NIGHT_SLEEP_TYPE";
    /**
     * 防沉迷休息时间段检测
     */
    public static final String ANTI_ADDICTION_PERIOD_CHECK_TYPE = "ANTI_ADDICTION_PERIOD_CHECK_TYPE";
}
