/*
 * Nests an empty Mode annotation whose SOURCE retention keeps it out of compiled classes.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackageSubscribeMarketTypeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
