package com.ralbetec.android.apt_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 需要做域账号影响分析的变量标签，注解在实体变量上
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BBFieldMonitor {

}
