/*
 * Adapts an ExtendedSharePreference to IPersistAvatars by passing each get, set, delete and clear
 * straight through to it. Doubles have no slot of their own, so set(double) stores the raw long
 * bits under the key and get(double) turns them back into a double. The setters for strings and
 * plain numbers return true without checking the store, while the byte-array and string-set
 * setters return the store's own result. obtainPersist ignores this store and asks the platform
 * module for the store named by the key.
 */
package com.ralbetec.jalnoren.persist.core;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.persist.core.sp.ExtendedSharePreference;

import java.util.List;
import java.util.Set;

/**
 * The IPersistAvatars face of one MMKV-backed store, as obtainPersist hands it out. Doubles are
 * kept as their long bits.
 */
public class MMKVStorage implements IPersistAvatars {

    private final ExtendedSharePreference preference;

    public MMKVStorage(ExtendedSharePreference preference) {
        this.preference = preference;
    }

    @Override
    public IPersistAvatars obtainPersist(String key) {
        return PersistModuleForPlatform.getInstance().obtainPersist(key);
    }

    @Override
    public void clear() {
        preference.clearAll();
    }

    @Override
    public void delete(String key) {
        preference.remove(key);
    }

    @Override
    public boolean has(String key) {
        return preference.contains(key);
    }

    @Override
    public String get(String key, String defValue) {
        return preference.getString(key, defValue);
    }

    @Override
    public int get(String key, int defValue) {
        return preference.getInt(key, defValue);
    }

    @Override
    public long get(String key, long defValue) {
        return preference.getLong(key, defValue);
    }

    @Override
    public float get(String key, float defValue) {
        return preference.getFloat(key, defValue);
    }

    @Override
    public boolean get(String key, boolean defValue) {
        return preference.getBoolean(key, defValue);
    }

    @Override
    public double get(String key, double defValue) {
        // A missing key returns defValue directly. Otherwise the stored long is read as double
        // bits: 1.5 written by set(double) reads back as 1.5, but an ordinary long written by
        // set(long) reads back as whatever double has those bits.
        if (!preference.contains(key)) {
            return defValue;
        }
        return Double.longBitsToDouble(preference.getLong(key, Double.doubleToRawLongBits(defValue)));
    }

    @Override
    public byte[] get(String key, byte[] defValue) {
        return preference.get(key, defValue);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> get(String key, Set<String> defValue) {
        return preference.get(key, defValue);
    }

    @Override
    public boolean set(String key, String value) {
        preference.putString(key, value);
        return true;
    }

    @Override
    public boolean set(String key, int value) {
        preference.putInt(key, value);
        return true;
    }

    @Override
    public boolean set(String key, long value) {
        preference.putLong(key, value);
        return true;
    }

    @Override
    public boolean set(String key, float value) {
        preference.putFloat(key, value);
        return true;
    }

    @Override
    public boolean set(String key, boolean value) {
        preference.putBoolean(key, value);
        return true;
    }

    @Override
    public boolean set(String key, double value) {
        // The double is kept as a plain long entry, so has, delete and allKeys treat it like any
        // other key.
        preference.putLong(key, Double.doubleToRawLongBits(value));
        return true;
    }

    @Override
    public boolean set(String key, byte[] value) {
        return preference.set(key, value);
    }

    @Override
    public boolean set(String key, Set<String> value) {
        return preference.set(key, value);
    }

    @Override
    public String[] allKeys() {
        // A null key list gives an empty array. Each key is turned into text with String.valueOf,
        // so a null entry becomes "null".
        List keys = preference.allKeys();
        if (keys == null) {
            return new String[0];
        }
        String[] result = new String[keys.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = String.valueOf(keys.get(i));
        }
        return result;
    }
}
