/*
 * Holds just an empty Mode annotation that is retained only in source code.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipPackageTypeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

}
