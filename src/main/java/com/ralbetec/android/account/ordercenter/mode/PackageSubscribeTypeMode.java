/*
 * Contains only Mode, a member-less annotation that is retained in source and not available at run
 * time.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackageSubscribeTypeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
