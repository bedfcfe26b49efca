/*
 * Base ISharePreference that forwards each read and write to the SpStorage returned by
 * getStorage(), passing isCommit() as the useCommit flag on writes, clears and removes. Strings
 * can be stored in an encoded form: putString with isEncrypt XORs every character with 153 and
 * adds a "::::" prefix, and getString with isEncrypt reverses this when the prefix is present.
 * useCommit() returns one lazily built DelegatingPersist per instance, or this instance itself
 * when isCommit() is already true. Every public method except isCommit and getStorage is final, so
 * subclasses can change behaviour only through those two.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

import java.util.List;

public abstract class AbstractSharePreference implements ISharePreference {
    /**
     * The default is false, so writes reach storage with useCommit false. A subclass that returns
     * true makes useCommit() return that subclass itself.
     */
    public boolean isCommit() {
        return false;
    }

    @Override
    public final ISharePreference useCommit() {
        // An instance already in commit mode is its own commit view, so no wrapper is built.
        if (isCommit()) {
            return this;
        }
        // Double-checked creation: the second null test inside the lock lets a thread that lost
        // the race return the wrapper the other thread stored, instead of building a second one.
        if (commitSp == null) {
            synchronized (this) {
                if (commitSp != null) {
                    return commitSp;
                }
                commitSp = new DelegatingPersist(this);
            }
        }
        return commitSp;
    }

    public abstract SpStorage getStorage();

    @Override
    public final List allKeys() {
        return getStorage().allKeys();
    }

    @Override
    public final boolean clearAll() {
        return getStorage().clearAll(isCommit());
    }

    @Override
    public final boolean contains(String key) {
        return getStorage().contains(key);
    }

    @Override
    public final boolean getBoolean(String key, boolean defVal) {
        return getStorage().getBoolean(key, defVal);
    }

    @Override
    public final float getFloat(String key, float defVal) {
        return getStorage().getFloat(key, defVal);
    }

    @Override
    public final int getInt(String key, int defVal) {
        return getStorage().getInt(key, defVal);
    }

    @Override
    public final long getLong(String key, long defVal) {
        return getStorage().getLong(key, defVal);
    }

    @Override
    public final String getString(String key, String defaultVal) {
        return getStorage().getString(key, defaultVal);
    }

    @Override
    public final String getString(String key, String defaultVal, boolean isEncrypt) {
        // A missing key yields defaultVal, and defaultVal goes through the same prefix check as a
        // stored value.
        if (isEncrypt) {
            String value = getStorage().getString(key, defaultVal);
            try {
                // Applying the same XOR twice restores each character, so this undoes the encoding
                // done by putString with isEncrypt. A value without the prefix is returned exactly
                // as stored.
                if (!TextUtils.isEmpty(value) && value.startsWith("::::")) {
                    char[] cr = value.replaceFirst("::::", "").toCharArray();
                    for (int i = 0; i < cr.length; i++) {
                        cr[i] = (char) ((int) cr[i] ^ 153);
                    }
                    return String.valueOf(cr);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return value;
        } else {
            return getStorage().getString(key, defaultVal);
        }
    }

    @Override
    public final void putBoolean(String key, boolean value) {
        getStorage().putBoolean(key, value, isCommit());
    }

    @Override
    public final void putFloat(String key, float value) {
        getStorage().putFloat(key, value, isCommit());
    }

    @Override
    public final void putInt(String key, int value) {
        getStorage().putInt(key, value, isCommit());
    }

    @Override
    public final void putLong(String key, long value) {
        getStorage().putLong(key, value, isCommit());
    }

    @Override
    public final void putString(String key, String value) {
        // This only logs. A string longer than 1024 characters is still written, and for an
        // encoded write the length includes the four-character prefix.
        if (!TextUtils.isEmpty(value) && value.length() > 1024) {
            L.infoFormat("BBSP", "SharePreference", "警告!!!!!警告!!!!!警告!!!!!",
                    "SP保存的单个字符串长度超过1024",
                    key, value);
        }
        getStorage().putString(key, value, isCommit());
    }

    @Override
    public final void putString(String key, String value, boolean isEncrypt) {
        // When there is no storage, this overload does nothing.
        if (getStorage() == null) {
            return;
        }
        try {
            // Values that already carry the prefix are not encoded a second time. Empty or null
            // values are stored unchanged.
            if (isEncrypt && !TextUtils.isEmpty(value) && !value.startsWith("::::")) {
                char[] cr = value.toCharArray();
                for (int i = 0; i < cr.length; i++) {
                    cr[i] = (char) ((int) cr[i] ^ 153);
                }
                value = "::::" + String.valueOf(cr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Routing through the plain putString means the length warning and the isCommit() flag
        // apply to the encoded value.
        putString(key, value);
    }

    @Override
    public final boolean remove(String key) {
        return getStorage().removeKey(key, isCommit());
    }

    // 每个实例各自的同步提交包装
    public DelegatingPersist commitSp;
}
