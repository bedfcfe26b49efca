/*
 * Looks up Class.getDeclaredField(String) by reflection once, when the class loads. The resulting
 * Method is kept in a package-visible static field.
 */
package com.jalnoren.learnenglish.utils;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtil {
    static Method getDeclaredFieldMethod;

    static {
        try {
            Class<?>[] getDeclaredFieldParams = new Class<?>[]{ String.class };
            getDeclaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", getDeclaredFieldParams);
        } catch (NoSuchMethodException e) {
            // On failure the stack trace is printed and the field stays null.
            e.printStackTrace();
        }
    }

}
