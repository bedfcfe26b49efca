/*
 * Reduces reflection Type values to the Class or Type of one generic argument, for instance the
 * element class behind List<String>. The lvl index picks which type argument of a
 * ParameterizedType to take; a parameterized argument is cut down to its raw type, a generic array
 * to its component type, and a type variable is replaced by its first bound, which is then
 * resolved at index 0.
 */
package com.ralbetec.jalnoren.network.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class ReflectUtil {
    /**
     * E.g. Map<String, List<Integer>> with lvl 1 gives List.class. Anything neither parameterized
     * nor a type variable is cast straight to Class, so a wildcard or generic array type here ends
     * in ClassCastException.
     */
    public static Class resolveClass(Type type,int lvl){
        if(type instanceof ParameterizedType){
           return resolveActualClass((ParameterizedType) type,lvl);
        } else if (type instanceof TypeVariable) {
            // A variable such as T extends Number resolves to Number.class, its first bound.
            Type clazz = ((TypeVariable) type).getBounds()[0];
            return resolveClass(clazz,0);
        }else{
            return (Class)type;
        }

    }
    public static Class resolveActualClass(ParameterizedType type,int lvl){
        Type atype = type.getActualTypeArguments()[lvl];
        if (atype instanceof ParameterizedType) {
            atype = ((ParameterizedType) atype).getRawType();
        } else if (atype instanceof GenericArrayType) {
            atype = ((GenericArrayType) atype).getGenericComponentType();
        } else if (atype instanceof TypeVariable) {
            Type clazz = ((TypeVariable) atype).getBounds()[0];
            return resolveClass(clazz,0);
        }
        return (Class)atype;
    }
    /**
     * Same steps as resolveActualClass but returns Type, so a generic array's component that is
     * not a Class, such as List<T>, is returned instead of cast.
     */
    public static Type resolveActualType(ParameterizedType type,int lvl){
        Type atype = type.getActualTypeArguments()[lvl];
        if (atype instanceof ParameterizedType) {
            atype = ((ParameterizedType) atype).getRawType();
        } else if (atype instanceof GenericArrayType) {
            atype = ((GenericArrayType) atype).getGenericComponentType();
        } else if (atype instanceof TypeVariable) {
            Type clazz = ((TypeVariable) atype).getBounds()[0];
            return resolveClass(clazz,0);
        }
        return atype;
    }
    /**
     * Unlike getActualRawType, returns the chosen argument untouched, e.g. Map<String,
     * List<Integer>> at lvl 1 gives the full List<Integer>; a type variable is instead resolved
     * through getActualRawType on its first bound.
     */
    public static Type getActualTypeArgument(Type type,int lvl){
        if (type instanceof ParameterizedType) {
            ParameterizedType paramType=(ParameterizedType)type;
           return paramType.getActualTypeArguments()[lvl];

        } else if (type instanceof TypeVariable) {
            Type clazz = ((TypeVariable) type).getBounds()[0];
            return getActualRawType(clazz,0);
        }else return type;
    }
    /**
     * Routes a ParameterizedType to resolveActualType, follows a type variable's first bound
     * recursively, and returns any other type as is.
     */
    public static Type getActualRawType(Type type,int lvl){
        if (type instanceof ParameterizedType) {
            ParameterizedType paramType=(ParameterizedType)type;
            return resolveActualType(paramType,lvl);

        } else if (type instanceof TypeVariable) {
            Type clazz = ((TypeVariable) type).getBounds()[0];
            return getActualRawType(clazz,0);
        }else return type;
    }
}
