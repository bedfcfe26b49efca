/*
 * Holds an empty Mode annotation that is retained only in source and cannot be seen by reflection
 * at run time.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackageLiveTimeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }
}
