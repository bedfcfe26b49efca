/*
 * Wraps one empty annotation kept only in source, so nothing can read it at runtime.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayProviderMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Channel {
    }
}
