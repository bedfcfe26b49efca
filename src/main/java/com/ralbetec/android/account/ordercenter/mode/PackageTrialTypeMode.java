/*
 * Defines an empty Mode annotation; SOURCE retention means no trace of it remains at run time.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackageTrialTypeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }
}
