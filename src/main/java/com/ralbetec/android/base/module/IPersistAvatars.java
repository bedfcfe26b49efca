/*
 * A typed key-value store. obtainPersist returns another IPersistAvatars for a key, so calls can
 * chain, as in obtainPersist("user").get("id", 0L).
 */
package com.ralbetec.android.base.module;

import java.util.Set;

/**
 * A key-value store (registered as "persist_avatars"); obtainPersist opens the store of a name.
 */
public interface IPersistAvatars {

    IPersistAvatars obtainPersist(String key);

    void clear();

    void delete(String key);

    boolean has(String key);

    /**
     * The get overload is chosen by the static type of the default: get("k", 0) reads an int,
     * get("k", 0L) a long and get("k", 0.0) a double. A bare null default matches String, byte[]
     * and Set<String>, so it does not compile without a cast.
     */
    String get(String key, String defValue);

    int get(String key, int defValue);

    long get(String key, long defValue);

    float get(String key, float defValue);

    boolean get(String key, boolean defValue);

    double get(String key, double defValue);

    byte[] get(String key, byte[] defValue);

    Set<String> get(String key, Set<String> defValue);

    /**
     * Each set overload answers with a boolean.
     */
    boolean set(String key, String value);

    boolean set(String key, int value);

    boolean set(String key, long value);

    boolean set(String key, float value);

    boolean set(String key, boolean value);

    boolean set(String key, double value);

    boolean set(String key, byte[] value);

    boolean set(String key, Set<String> value);

    String[] allKeys();
}
