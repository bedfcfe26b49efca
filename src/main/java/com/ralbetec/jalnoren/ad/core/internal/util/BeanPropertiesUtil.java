package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Copies the field values one bean shares with another (the fields of their common classes).
 */
public class BeanPropertiesUtil {

    /**
     * Copies every instance field of the classes both beans are, except the named ones, from
     * source to target (references are shared, not cloned).
     */
    public static void copyPropertiesExclude(Object source, Object target, String[] excludeNames) {
        if (source == null || target == null) {
            return;
        }
        List<String> excludes = excludeNames == null ? Collections.emptyList() : Arrays.asList(excludeNames);
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            if (!cls.isInstance(source)) {
                continue;
            }
            for (Field field : cls.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || excludes.contains(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (IllegalAccessException e) {
                    LogUtil.e(() -> "copy " + field.getName(), e);
                }
            }
        }
    }
}
