/*
 * Holds one aspect instance, created in the static initializer, and one shared AccountXXTeaHeader
 * used for every call. If creating the instance throws, the error is kept, and getInstance later
 * throws NoAspectBoundException with that error as its cause. injectHeader treats the first
 * argument of the intercepted call as a header map and fills it through the shared header object.
 */
package com.ralbetec.android.account.base.header;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

/**
 * @文件描述：aop切面，参数注解修饰符的实现类
 */
@Aspect
public class AccountXXTeaHeaderAspect {
    public static AccountXXTeaHeaderAspect instance = null;
    public static AccountXXTeaHeader header = new AccountXXTeaHeader();

    private static Throwable initError = null;

    static {
        try {
            createInstance();
        } catch (Throwable err) {
            initError = err;
        }
    }

    private static void createInstance() {
        instance = new AccountXXTeaHeaderAspect();
    }

    public static AccountXXTeaHeaderAspect getInstance() {
        if (instance == null)
            throw new NoAspectBoundException("com.ralbetec.android.account.base.header.AccountXXTeaHeaderAspect", initError);
        return instance;
    }

    public void injectHeader(final JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        try {
            // With no arguments this throws ArrayIndexOutOfBoundsException, and a non-Map argument
            // fails at the unchecked cast; both are caught below and only printed, so the call
            // goes on without the headers.
            Object obj = args[0];
            if (obj != null) {
                Map<String, String> header = (Map<String, String>) obj;
                AccountXXTeaHeaderAspect.header.headerInject(header);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
