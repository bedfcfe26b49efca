/*
 * Int constants from 0 to 4 selecting how an ad animates onto the screen, grouped under the Type
 * annotation.
 */
package com.ralbetec.android.ad.ui.library.mode;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdAnimationShowMode {

    public static final int AD_ANIMATION_SHOW_DIRECTION_NONE = 0;

    //随机，从上到下 & 从左到右 & 颠倒随机显示
    public static final int AD_ANIMATION_SHOW_DIRECTION_RANDOM = 1;

    //从上到下显示
    public static final int AD_ANIMATION_SHOW_DIRECTION_UP_TO_DOWN = 2;

    //从左到右显示
    public static final int AD_ANIMATION_SHOW_DIRECTION_LEFT_TO_RIGHT = 3;

    //上倒下
    public static final int AD_ANIMATION__SHOW_DIRECTION_UPSIDE_DOWN = 4;

    /**
     * Source-retention IntDef: lint flags int values other than these five constants wherever Type
     * is applied, and the annotation leaves no trace in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({AD_ANIMATION_SHOW_DIRECTION_NONE,AD_ANIMATION_SHOW_DIRECTION_RANDOM, AD_ANIMATION_SHOW_DIRECTION_UP_TO_DOWN, AD_ANIMATION_SHOW_DIRECTION_LEFT_TO_RIGHT, AD_ANIMATION__SHOW_DIRECTION_UPSIDE_DOWN})
    public @interface Type {}
}
