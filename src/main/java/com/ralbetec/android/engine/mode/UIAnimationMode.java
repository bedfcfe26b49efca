/*
 * Wraps Direction, an empty annotation with SOURCE retention; it defines no values and is unseen
 * at run time.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：动画方向
 */

public class UIAnimationMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {

    }
}
