/*
 * Declares a member-less annotation Mode with SOURCE retention, so it is dropped before run time.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CreateOrderErrorCodeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

}
