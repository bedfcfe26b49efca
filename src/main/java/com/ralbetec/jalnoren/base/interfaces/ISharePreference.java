/*
 * A key-value store contract with typed getters that fall back to a caller-given default, matching
 * putters, and a string pair that can store the value encrypted. useCommit returns a store, so it
 * can be chained before the writes.
 */
package com.ralbetec.jalnoren.base.interfaces;

import java.util.List;

/**
 * 键值存储
 */
public interface ISharePreference {
    /**
     * 之后的写入同步提交
     */
    ISharePreference useCommit();

    List allKeys();

    boolean clearAll();

    boolean contains(String key);

    boolean remove(String key);

    boolean getBoolean(String key, boolean defVal);

    float getFloat(String key, float defVal);

    int getInt(String key, int defVal);

    long getLong(String key, long defVal);

    String getString(String key, String defaultVal);

    /**
     * @param isEncrypt 值是否加密保存
     */
    String getString(String key, String defaultVal, boolean isEncrypt);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putString(String key, String value, boolean isEncrypt);
}
