/*
 * Its nested Type shares its name with PageClickActionTypeMode.Type, so uses need the outer class
 * name; it is empty and source-only.
 */
package com.ralbetec.android.engine.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 类描述：家长校验策略类型
 */

public class ParentCheckTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
