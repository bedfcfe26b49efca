/*
 * The backing-store contract that AbstractSharePreference delegates to. Writes, clearAll and
 * removeKey take a useCommit flag, which AbstractSharePreference fills from isCommit(). Reads,
 * contains and allKeys take none.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import java.util.List;

public interface SpStorage {
    List allKeys();
    boolean contains(String key);

    boolean clearAll(boolean useCommit);

    void putBoolean(String key, Boolean value, boolean useCommit);

    void putFloat(String key, Float value, boolean useCommit);

    void putInt(String key, Integer value, boolean useCommit);

    void putLong(String key, Long value, boolean useCommit);

    void putString(String key, String value, boolean useCommit);

    boolean getBoolean(String key, boolean defVal);

    float getFloat(String key, float defVal);

    int getInt(String key, int defVal);

    long getLong(String key, long defVal);

    String getString(String key, String defaultVal);

    boolean removeKey(String name, boolean useCommit);
}
