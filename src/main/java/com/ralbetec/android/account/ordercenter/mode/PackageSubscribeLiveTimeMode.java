/*
 * Named by the Javadoc of getSubscribeLiveTimeType for its codes; its Mode annotation is empty and
 * source-only.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackageSubscribeLiveTimeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

}
