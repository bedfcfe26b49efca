/*
 * Holds a source-retained Mode annotation that declares no values.
 */
package com.ralbetec.android.gameengine.base.ipc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackageProcessMode {


    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }
}
