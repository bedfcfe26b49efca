/*
 * Nests an empty Mode annotation that is kept in source only and is invisible to reflection.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubscribeStatusMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

}
