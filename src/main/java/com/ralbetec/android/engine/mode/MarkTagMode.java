/*
 * Wraps MarkTag, an empty source-only annotation; it lists no allowed values and cannot be read at
 * run time.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：标记类型
 */

public class MarkTagMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface MarkTag {
    }

}
