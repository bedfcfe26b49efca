/*
 * Declares a State annotation that is kept only in source and has no members.
 */
package com.ralbetec.android.networkchange.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetWorkStateMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }
}
