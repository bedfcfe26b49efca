package com.ralbetec.android.apt_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解在请求头类之上
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface HeadShot {

}
