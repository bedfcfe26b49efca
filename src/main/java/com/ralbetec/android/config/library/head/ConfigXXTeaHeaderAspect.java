/*
 * Exposes one aspect instance, built in the static initializer and returned by aspectOf. If
 * creation failed, aspectOf throws NoAspectBoundException with the stored error. injectHeader
 * forwards the join point's first argument, cast to a Map, to the static ConfigXXTeaHeader held in
 * header.
 */
package com.ralbetec.android.config.library.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class ConfigXXTeaHeaderAspect {

    public static ConfigXXTeaHeaderAspect instance;
    private static Throwable initError;

    static {
        try {
            initAspect();
        } catch (Throwable t) {
            initError = t;
        }
    }

    private static void initAspect() {
        instance = new ConfigXXTeaHeaderAspect();

    }

    public static ConfigXXTeaHeaderAspect aspectOf() {
        if (instance == null) {
            throw new NoAspectBoundException("com.ralbetec.android.config.library.head.ConfigXXTeaHeaderAspect", initError);
        }
        return instance;
    }

    public void injectHeader(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        try {
            // A null first argument returns without calling the header. Cast or index errors are
            // printed and not rethrown.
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

    public static ConfigXXTeaHeader header = new ConfigXXTeaHeader();

}
