package com.ralbetec.android.db.util;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mapping helpers of the database module: names, column fields and SQL types of model classes.
 */
public class Utils {

    private static final Map<Class<?>, List<Field>> FIELD_CACHE = new ConcurrentHashMap<>();

    /**
     * The message of a string resource followed by the value it is about.
     */
    public static String buildExceptionInfo(int resId, Object info) {
        return BBModuleManager.getContext().getString(resId) + ": " + info;
    }

    /**
     * A name in the config's case: "lower", "upper", or as written for anything else.
     */
    public static String changeCase(String name, String cases) {
        if ("lower".equalsIgnoreCase(cases)) {
            return name.toLowerCase(Locale.US);
        }
        if ("upper".equalsIgnoreCase(cases)) {
            return name.toUpperCase(Locale.US);
        }
        return name;
    }

    public static String getTableName(Class<?> modelClass, String cases) {
        return changeCase(modelClass.getSimpleName(), cases);
    }

    /**
     * The SQL type of a field's Java type, or null when the type is not stored.
     */
    public static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * The stored fields of a model class and its superclasses below DBSupport: not static, not
     * transient, not ignored, of a supported type. A field named id is the row id.
     */
    public static List<Field> getColumnFields(Class<?> modelClass) {
        List<Field> cached = FIELD_CACHE.get(modelClass);
        if (cached != null) {
            return cached;
        }
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DBSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.ignore()) {
                    continue;
                }
                if (getSqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        FIELD_CACHE.put(modelClass, fields);
        return fields;
    }

    public static boolean isIdField(Field field) {
        return "id".equalsIgnoreCase(field.getName());
    }

    /**
     * A new model: through its no-argument constructor, else through the constructor with the
     * fewest parameters, given zero, false or "" for each (the fields are set from the row after);
     * a constructor taking another object (a Kotlin bean's secondary one) only when there is no other.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> modelClass) throws Exception {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (constructor.isSynthetic()) {
                continue;
            }
            if (best == null || fillable(constructor) && (!fillable(best)
                    || constructor.getParameterTypes().length < best.getParameterTypes().length)) {
                best = constructor;
            }
        }
        if (best == null) {
            throw new InstantiationException(modelClass.getName());
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        return (T) best.newInstance(args);
    }

    private static boolean fillable(Constructor<?> constructor) {
        for (Class<?> type : constructor.getParameterTypes()) {
            if (defaultValue(type) == null) {
                return false;
            }
        }
        return true;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return false;
        }
        if (type == int.class || type == Integer.class) {
            return 0;
        }
        if (type == long.class || type == Long.class) {
            return 0L;
        }
        if (type == short.class || type == Short.class) {
            return (short) 0;
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) 0;
        }
        if (type == float.class || type == Float.class) {
            return 0f;
        }
        if (type == double.class || type == Double.class) {
            return 0d;
        }
        if (type == char.class || type == Character.class) {
            return ' ';
        }
        if (type == String.class) {
            return "";
        }
        return null;
    }
}
