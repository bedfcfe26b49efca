/*
 * Groups two empty annotations, Type and Status, each with SOURCE retention, so both are dropped
 * at compile time and neither can be read at runtime.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipSubscribeMode {
    /**
     * 订阅类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }


    /**
     * 订阅状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
