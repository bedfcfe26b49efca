/*
 * Wraps an empty annotation Mode that is kept only in source and is absent from class files.
 */
package com.ralbetec.android.account.ordercenter.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommodityIDFlagMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

}
