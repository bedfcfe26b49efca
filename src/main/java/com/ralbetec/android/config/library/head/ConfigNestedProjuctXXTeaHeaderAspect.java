/*
 * Keeps a single aspect instance, created in the static initializer and returned by aspectOf. If
 * creation failed, aspectOf throws NoAspectBoundException carrying the caught error. injectHeader
 * takes the join point's first argument as a map and passes it to the static header object,
 * returning early when that argument is null.
 */
package com.ralbetec.android.config.library.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ConfigNestedProjuctXXTeaHeaderAspect {

    public static ConfigNestedProjuctXXTeaHeaderAspect instance;
    private static Throwable initError;

    static {
        try {
            initAspect();
        } catch (Throwable t) {
            initError = t;
        }
    }

    private static void initAspect() {
        instance = new ConfigNestedProjuctXXTeaHeaderAspect();

    }

    public static ConfigNestedProjuctXXTeaHeaderAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeaderAspect", initError);
        }
        return instance;
    }

    public void injectHeader(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        // Any exception, such as a first argument that is not a Map or a call with no arguments,
        // is printed and swallowed.
        try {
            Object paramLogin = args[0];
            if (paramLogin == null) {
                return;
            }
            Map loaginMap = (Map) paramLogin;
            header.headerInject(loaginMap);
        } catch (Exception er) {
            er.printStackTrace();
        }

    }

    public static ConfigNestedProjuctXXTeaHeader header = new ConfigNestedProjuctXXTeaHeader();

}
