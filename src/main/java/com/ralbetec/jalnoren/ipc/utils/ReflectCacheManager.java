/*
 * Resolves classes and methods from the names carried in IPC MethodItem JSON and invokes them
 * reflectively. getClazz maps primitive names through a fixed table and caches every other class
 * loaded with Class.forName. getMethod builds on getClazz and caches each Method it resolves. The
 * cache key holds the class, the method name, and either the parameter type list or the argument
 * count.
 */
package com.ralbetec.jalnoren.ipc.utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads classes by name and calls methods by name, keeping each class and method found.
 */
public class ReflectCacheManager {

    /**
     * Class.forName cannot load names such as "int", so primitives are looked up here by
     * Class.getName, which for int.class is "int".
     */
    private static final Map<String, Class<?>> PRIMITIVES = new HashMap<>();

    static {
        for (Class<?> c : new Class<?>[]{boolean.class, byte.class, char.class, short.class, int.class,
                long.class, float.class, double.class, void.class}) {
            PRIMITIVES.put(c.getName(), c);
        }
    }

    private static final Map<String, Class<?>> CLASS_CACHE = new ConcurrentHashMap<>();

    /**
     * Keys look like "com.a.B#foo#[int, java.lang.String]" when types are given and
     * "com.a.B#foo#2" when only a count is given, so a lookup by types and a lookup by count never
     * share an entry.
     */
    private static final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<>();

    public static Class<?> getClazz(String className) throws ClassNotFoundException {
        Class<?> clazz = PRIMITIVES.get(className);
        if (clazz != null) {
            return clazz;
        }
        clazz = CLASS_CACHE.get(className);
        if (clazz == null) {
            clazz = Class.forName(className);
            CLASS_CACHE.put(className, clazz);
        }
        return clazz;
    }

    /**
     * The method by its parameter type names; without them, the only method of that name taking
     * argCount arguments.
     */
    private static Method getMethod(String className, String methodName, String[] paramTypes, int argCount) throws Exception {
        String key = className + "#" + methodName + "#" + (paramTypes == null ? argCount : Arrays.toString(paramTypes));
        Method method = METHOD_CACHE.get(key);
        if (method != null) {
            return method;
        }
        Class<?> clazz = getClazz(className);
        if (paramTypes != null) {
            Class<?>[] types = new Class<?>[paramTypes.length];
            for (int i = 0; i < paramTypes.length; i++) {
                types[i] = getClazz(paramTypes[i]);
            }
            // getDeclaredMethod finds methods of any visibility, but only those declared on this
            // class itself, not inherited ones.
            method = clazz.getDeclaredMethod(methodName, types);
        } else {
            // Without type names, the first declared method with a matching name and argument
            // count is taken. If overloads share that count, the choice follows the order of
            // getDeclaredMethods.
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().equals(methodName) && m.getParameterTypes().length == argCount) {
                    method = m;
                    break;
                }
            }
            if (method == null) {
                throw new NoSuchMethodException(className + "." + methodName);
            }
        }
        // Lets private and package-private methods be invoked. The accessible Method is what gets
        // cached, so later calls reuse it.
        method.setAccessible(true);
        METHOD_CACHE.put(key, method);
        return method;
    }

    public static Object invokeStaticMethod(String className, String methodName, String[] paramTypes, Object[] args) throws Exception {
        // A static method is invoked with a null receiver. A null args array counts as zero
        // arguments for the lookup.
        return getMethod(className, methodName, paramTypes, args == null ? 0 : args.length).invoke(null, args);
    }

    /**
     * Gets the instance from the class's static instanceName method (for example getInstance),
     * then calls the method on it.
     */
    public static Object invokeInstanceMethod(String className, String instanceName, String methodName,
                                              String[] paramTypes, Object[] args) throws Exception {
        // The instance getter is looked up with an empty type list, that is, as a no-argument
        // static method, under a key like "com.a.B#getInstance#[]". It is invoked again on every
        // call, so the instance itself is not kept here.
        Object instance = getMethod(className, instanceName, new String[0], 0).invoke(null);
        return getMethod(className, methodName, paramTypes, args == null ? 0 : args.length).invoke(instance, args);
    }
}
