package com.ralbetec.android.ipc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需跨进程执行的方法，由 IPCIntercept 切面拦截
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface IPCAnnotation {
    /**
     * 目标进程标识，空时指向IPC主进程
     */
    String processTag() default "";

    /**
     * 是否异步执行
     */
    boolean async() default false;

    /**
     * 目标进程中取对象实例的静态方法名，空时按静态方法调用
     */
    String instance() default "";
}
