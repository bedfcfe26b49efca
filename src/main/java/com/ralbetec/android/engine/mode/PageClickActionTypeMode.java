/*
 * Wraps an empty source-retained Type annotation; no values are defined, and run-time reflection
 * cannot find it.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：跳转样式
 */

public class PageClickActionTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
