package com.jalnoren.color.utils;

import java.lang.reflect.InvocationTargetException;

/**
 * 反射工具类
 */
public class ReflectUtil {

    /**
     * 调用无参静态方法
     *
     * @param className
     * @param methodName
     * @return
     * @throws ClassNotFoundException
     * @throws IllegalAccessException
     * @throws NoSuchMethodException
     * @throws InvocationTargetException
     */
    public static Object invokeStaticMethod(String className, String methodName) throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class clz = Class.forName(className);
        // Only public static methods with no parameters work: invoke gets a null target, so an
        // instance method throws NullPointerException.
        return clz.getMethod(methodName, new Class[]{}).invoke(null, new Object[]{});
    }

}
