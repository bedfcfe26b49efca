/*
 * Holds a Mode annotation that has no members and is kept only in source code.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductTypeMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
