/*
 * Declares a memberless annotation with SOURCE retention, which source tools can see but the
 * compiled classes do not keep.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>用户类型</p>
 * */
public class VipTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
