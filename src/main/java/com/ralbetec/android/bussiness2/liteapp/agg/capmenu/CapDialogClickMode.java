/*
 * Declares an empty annotation with source retention, so it is dropped at compile time and carries
 * no values.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.capmenu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CapDialogClickMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
