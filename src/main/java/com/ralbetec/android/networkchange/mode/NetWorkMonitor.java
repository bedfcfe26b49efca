package com.ralbetec.android.networkchange.mode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On netWorkStateChangeCallback: the network types (2 mobile, 1 WiFi, 0 none) whose arrival is passed
 * on. NetWorkChangeImpl reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetWorkMonitor {
    int[] monitorFilter() default {2, 1, 0};
}
