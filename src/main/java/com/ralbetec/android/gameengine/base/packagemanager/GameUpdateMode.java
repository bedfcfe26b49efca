/*
 * Holds a nested marker annotation, Type, which declares no elements and is kept only in source.
 */
package com.ralbetec.android.gameengine.base.packagemanager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GameUpdateMode {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }
}
