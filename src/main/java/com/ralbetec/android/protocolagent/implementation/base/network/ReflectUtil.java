package com.ralbetec.android.protocolagent.implementation.base.network;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    /**
     * Calls the public static method of that name whose parameter count matches the arguments, on
     * a class looked up by name (so the class need not be present at build time).
     */
    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?> clz = Class.forName(className);
        int count = args == null ? 0 : args.length;
        for (Method method : clz.getMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterTypes().length == count) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName);
    }
}
