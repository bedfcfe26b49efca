/*
 * Holds an empty nested annotation, Type, with SOURCE retention, so compiled classes carry none of
 * it.
 */
package com.ralbetec.android.gameengine.library.mode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LifeCycle {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
