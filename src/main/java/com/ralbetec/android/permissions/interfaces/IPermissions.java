/*
 * An interface with no methods, holding a nested ModeValue annotation kept only in source.
 */
package com.ralbetec.android.permissions.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPermissions {

    @Retention(RetentionPolicy.SOURCE)
    @interface ModeValue {
    }


}
