package com.ralbetec.android.apt_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 存在于编译时期
 */
@Retention(RetentionPolicy.CLASS)//注解所保留到什么时候
@Target(ElementType.FIELD)//注解放到哪儿
public @interface BindView {

}
