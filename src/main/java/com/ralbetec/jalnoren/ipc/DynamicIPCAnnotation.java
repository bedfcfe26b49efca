/*
 * Runtime retention lets the aspect read the four attributes by reflection at call time. All of
 * them default to empty or false.
 */
package com.ralbetec.jalnoren.ipc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需跨进程执行的方法，由 DynamicIPCIntercept 切面拦截；
 * isDynamic 时目标进程取自方法参数中的 DynamicIPCParam
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DynamicIPCAnnotation {
    String processTag() default "";

    boolean async() default false;

    String instance() default "";

    boolean isDynamic() default false;
}
