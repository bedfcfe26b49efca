/*
 * An AspectJ aspect holding one shared BusinessXXTeaHeader. injectHeader treats the first argument
 * of an intercepted call as a header map and passes it to headerInject. The static initializer
 * creates the aspect instance and keeps any failure, which getAspectInstance reports as
 * NoAspectBoundException.
 */
package com.ralbetec.jalnoren.android.header;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class BusinessXXTeaHeaderAspect {

    public static BusinessXXTeaHeaderAspect aspectInstance;
    private static Throwable initException;

    public static BusinessXXTeaHeader header = new BusinessXXTeaHeader();

    static {
        try {
            createInstance();
        } catch (Throwable e) {
            initException = e;
        }

    }

    private static void createInstance() {
        aspectInstance = new BusinessXXTeaHeaderAspect();
    }

    public static BusinessXXTeaHeaderAspect getAspectInstance() {
        if (aspectInstance == null) {
            throw new NoAspectBoundException("com.ralbetec.jalnoren.android.header.BusinessXXTeaHeaderAspect", initException);
        } else {
            return aspectInstance;
        }
    }


    public void injectHeader(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        try {
            // Any exception is logged and not rethrown, including one from a first argument that
            // is missing or is not a Map.
            if (null != args[0]) {
                //给header注入变量
                header.headerInject((Map<String, String>) args[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
