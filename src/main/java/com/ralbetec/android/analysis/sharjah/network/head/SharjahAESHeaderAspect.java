/*
 * Holds one aspect instance and one shared SharjahAESHeader. injectHeader adds device-init fields
 * and AnalysisDeviceID to the map passed as the first argument of an intercepted call. The static
 * block creates the instance. If that fails, the error is kept so getAspect can report it as the
 * cause of NoAspectBoundException.
 */
package com.ralbetec.android.analysis.sharjah.network.head;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class SharjahAESHeaderAspect {

    public static SharjahAESHeaderAspect  instance;
    public static SharjahAESHeader header = new SharjahAESHeader();

    private static Throwable initError;

    static {
        try {
            createAspect();
        } catch (Throwable throwable){
            initError = throwable;
        }
    }

    private static void createAspect(){
        instance = new SharjahAESHeaderAspect();
    }

    public static SharjahAESHeaderAspect getAspect(){
        if (instance == null){
            throw new NoAspectBoundException("com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeaderAspect", initError);
        }
        return instance;
    }

    public void injectHeader(JoinPoint joinPoint){
        Object[] args = joinPoint.getArgs();
        try {
            // Only args[0] is used, and a null first argument is skipped. A call with no
            // arguments, or a first argument that is not a Map, lands in the catch, which prints
            // the trace.
            if (args[0] != null){
                Map<String, String> map = (Map<String, String>) args[0];
                header.headerInject(map);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
