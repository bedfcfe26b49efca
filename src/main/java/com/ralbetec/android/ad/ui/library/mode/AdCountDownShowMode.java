/*
 * Int constants naming which countdown timer runs, with 0 meaning none and 1 to 3 for the refresh,
 * first-delay and show timers.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdCountDownShowMode {

    public static final int AD_RUN_UN_TIMER = 0;
    //首次刷新计时器
    public static final int AD_RUN_REFRESH_TIMER = 1;

    //首次延迟时间后出现图标倒计时
    public static final int AD_RUN_FIRST_DELAY_TIMER = 2;

    //展示倒计时
    public static final int AD_RUN_SHOW_TIMER = 3;


    /**
     * Type limits annotated ints to these four values, checked at lint time only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_RUN_UN_TIMER,AD_RUN_REFRESH_TIMER, AD_RUN_FIRST_DELAY_TIMER, AD_RUN_SHOW_TIMER})
    public @interface Type {}
}
