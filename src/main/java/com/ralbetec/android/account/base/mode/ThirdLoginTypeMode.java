/*
 * Declares a memberless annotation with SOURCE retention, visible to source tools but gone after
 * compilation.
 */
package com.ralbetec.android.account.base.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThirdLoginTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
