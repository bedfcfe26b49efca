package com.ralbetec.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers; reflect() hands on to com.blankj.utilcode.util.ReflectUtils (utilcodex).
 */
public class ReflectUtils {

    private final com.blankj.utilcode.util.ReflectUtils reflect;

    private ReflectUtils(com.blankj.utilcode.util.ReflectUtils reflect) {
        this.reflect = reflect;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(com.blankj.utilcode.util.ReflectUtils.reflect(object));
    }

    /**
     * Sets the field, declared on the object's class or a superclass, even when private or final.
     */
    public ReflectUtils field(String name, Object value) {
        reflect.field(name, value);
        return this;
    }

    /**
     * The declared field of the named class, or null when the class or the field is missing.
     */
    public static Field getFiled(String className, String fieldName) {
        try {
            return Class.forName(className).getDeclaredField(fieldName);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Calls the named class's declared method on the object; null when it is missing or fails.
     */
    public static Object invokeMethod(Object object, String className, String methodName, Class<?>[] parameterTypes, Object... args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(object, args);
        } catch (Exception e) {
            return null;
        }
    }
}
