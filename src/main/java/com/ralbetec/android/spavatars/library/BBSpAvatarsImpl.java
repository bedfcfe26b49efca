/*
 * Wraps one MMKV store and maps the persist interface's typed get and set calls onto MMKV's decode
 * and encode methods. obtainPersist opens the store and must come first. Before that, every getter
 * returns its default, setters and has return false, clear and delete do nothing, and allKeys
 * returns an empty array. Calling obtainPersist again points the same object at another store.
 */
package com.ralbetec.android.spavatars.library;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.module.IPersistAvatars;
import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * implement class of persist avatars interface
 */
public class BBSpAvatarsImpl implements IPersistAvatars {

    /**
     * Null until obtainPersist; every method checks it before use.
     */
    private MMKV mmkv;

    @Override
    public IPersistAvatars obtainPersist(String key) {
        if (TextUtils.isEmpty(key)) {
            // A null or empty key falls back to "cache_data".
            key = "cache_data";
        }
        // Multi-process mode lets other processes of the app open the same store.
        mmkv = MMKV.mmkvWithID(key, MMKV.MULTI_PROCESS_MODE);
        return this;
    }

    /**
     * Exposes the store so BBSpAvatars can import preferences into the same instance.
     */
    public MMKV getMmkv() {
        return mmkv;
    }

    //--------------------- MMKV -------------------------------
    @Override
    public void clear() {
        // Removes all keys in this store only.
        if (mmkv != null) {
            mmkv.clearAll();
        }
    }

    @Override
    public void delete(String key) {
        if (mmkv != null) {
            mmkv.removeValueForKey(key);
        }
    }

    // has value

    @Override
    public boolean has(String key) {
        // Reports whether the key is present, whatever type it was stored as.
        if (mmkv != null) {
            return mmkv.contains(key);
        }
        return false;
    }

    //--------------------- Get -------------------------------
    @Override
    public String get(String key, String defValue) {
        if (mmkv != null) {
            return mmkv.decodeString(key, defValue);
        }
        return defValue;
    }

    @Override
    public int get(String key, int defValue) {
        if (mmkv != null) {
            return mmkv.decodeInt(key, defValue);
        }
        return defValue;
    }

    @Override
    public long get(String key, long defValue) {
        if (mmkv != null) {
            return mmkv.decodeLong(key, defValue);
        }
        return defValue;
    }

    @Override
    public float get(String key, float defValue) {
        if (mmkv != null) {
            return mmkv.decodeFloat(key, defValue);
        }
        return defValue;
    }

    @Override
    public boolean get(String key, boolean defValue) {
        if (mmkv != null) {
            return mmkv.decodeBool(key, defValue);
        }
        return defValue;
    }

    @Override
    public double get(String key, double defValue) {
        if (mmkv != null) {
            return mmkv.decodeDouble(key, defValue);
        }
        return defValue;
    }

    @Override
    public byte[] get(String key, byte[] defValue) {
        if (mmkv != null) {
            return mmkv.decodeBytes(key, defValue);
        }
        return defValue;
    }

    @Override
    public Set<String> get(String key, Set<String> defValue) {
        if (mmkv != null) {
            return mmkv.decodeStringSet(key, defValue);
        }
        return defValue;
    }

    public Parcelable getParcelable(String key, Parcelable defValue) {
        if (mmkv != null) {
            // The runtime class of defValue tells MMKV which Parcelable type to rebuild, and a
            // null default passes a null class.
            Class<Parcelable> clazz = defValue == null ? null : (Class<Parcelable>) defValue.getClass();
            return mmkv.decodeParcelable(key, clazz, defValue);
        }
        return defValue;
    }

    //--------------------- Set -------------------------------
    @Override
    public boolean set(String key, String value) {
        if (mmkv != null) {
            // Passes MMKV's own write result straight back to the caller.
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, int value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, long value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, float value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, boolean value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, double value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, byte[] value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, Set<String> value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    /**
     * Stores through the Parcelable overload of encode, the counterpart of getParcelable.
     */
    public boolean setParcelable(String key, Parcelable value) {
        if (mmkv != null) {
            return mmkv.encode(key, value);
        }
        return false;
    }

    @Override
    public String[] allKeys() {

        // Both a missing store and a null result from MMKV become an empty array, so callers get a
        // non-null array.
        String[] keysStr = null;
        if (mmkv != null) {
            keysStr = mmkv.allKeys();
            if (keysStr == null) {
                keysStr = new String[]{};
            }
        } else {
            keysStr = new String[]{};
        }
        return keysStr;
    }
}
