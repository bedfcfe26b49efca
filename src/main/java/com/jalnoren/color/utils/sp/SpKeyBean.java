/*
 * Holds the file, key and default for one preference. In debug builds it rejects bad definitions
 * with a toast plus IllegalArgumentException. A primitive type such as int.class fails. A non-null
 * default whose class differs from type also fails unless type is Object.class. For example,
 * Integer.class with 1000 passes, but Long.class with a default of 0 fails because 0 boxes to
 * Integer.
 */
package com.jalnoren.color.utils.sp;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsToastUtil;

public class SpKeyBean<T> implements ISpKey {
    public final String fileName;
    public final String key;
    public final Object defaultValue;
    public final Class type;

    public SpKeyBean(Class type, String fileName, String key, Object defaultValue) {
        if (KidsAppUtil.isDebug()) {
            if (type.isPrimitive()) {
                KidsToastUtil.showLongToast("SpKey 禁用基础类型定义:" + fileName + "_" + key);
                throw new IllegalArgumentException("SpKey 禁用基础类型定义:" + fileName + "_" + key);
            }
            if (defaultValue != null && !(type == Object.class) && !(type == defaultValue.getClass())) {
                KidsToastUtil.showLongToast("SpKey 类型定义错误:" + fileName + "_" + key);
                throw new IllegalArgumentException("SpKey 类型定义错误:" + fileName + "_" + key);
            }
        }
        this.type = type;
        this.fileName = fileName;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getKey() {
        return key;
    }
}
