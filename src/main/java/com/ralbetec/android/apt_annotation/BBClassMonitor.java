package com.ralbetec.android.apt_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要做域账号影响分析的类标签
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BBClassMonitor {

}
