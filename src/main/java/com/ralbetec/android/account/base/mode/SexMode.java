/*
 * Holds one empty, source-retained annotation, so no trace of it survives compilation.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SexMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
