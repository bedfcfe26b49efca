/*
 * Wraps Roll, an empty annotation retained only in source, so nothing about it survives to run
 * time.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：滚动样式
 */

public class RollTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Roll {

    }
}
