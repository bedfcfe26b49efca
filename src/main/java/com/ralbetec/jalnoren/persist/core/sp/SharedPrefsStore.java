/*
 * Implements SpStorage directly on an Android SharedPreferences file named spName in private mode,
 * which getPrefs opens lazily on first use. Reads go straight to the platform getters. Each write
 * opens an editor and makes one change, then either commits synchronously or applies
 * asynchronously depending on the flag. Each put or removeKey then passes the store name and key
 * to PersistHelper, while clearAll does not.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.persist.core.PersistHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences存储器
 *
 * @see ProviderPreferences
 * @see #prefs
 * @see #spName
 * @see #getPrefs()
 *
 */
public final class SharedPrefsStore implements SpStorage {
    /**
     * spName
     */
    public final String spName;

    /**
     * SharedPreferences
     *
     * @see #getPrefs()
     */
    public SharedPreferences prefs;

    /**
     * 构造函数
     *
     * @param spName spName
     */
    public SharedPrefsStore(String spName) {
        this.spName = spName;
        // Logging happens only at construction and only in debug mode; the file itself is not
        // opened until getPrefs runs.
        if (BBHelper.isDebugEnabled()) {
            LogUtil.d("PersistManager", "create SharePreference : " + spName);
        }
    }

    /**
     * 获取SharedPreferences
     *
     * @return SharedPreferences
     */
    public final SharedPreferences getPrefs() {
        if (prefs == null) {
            // Precondition: the module context must exist before any read or write, because every
            // method below uses the result of getPrefs() directly.
            if (BBModuleManager.getContext() == null) {
                return null;
            }
            // The second check inside the lock means two threads racing on first use end up
            // sharing one SharedPreferences instance.
            synchronized (this) {
                if (prefs != null) {
                    return prefs;
                }
                prefs = BBModuleManager.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }

    @Override
    public final List<String> allKeys() {
        // An empty store gives null rather than an empty list. Otherwise the key set is copied
        // into a new ArrayList, so callers can change it freely.
        return (getPrefs().getAll() == null || getPrefs().getAll().size() == 0)
                ? null : new ArrayList<>(getPrefs().getAll().keySet());
    }

    @Override
    public final boolean clearAll(boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        if (isSaveActionUseCommit) {
            // commit writes to disk before returning; apply updates memory at once and writes in
            // the background. The method returns true on either path.
            editor.commit();
        } else {
            editor.apply();
        }
        return true;
    }

    @Override
    public final boolean contains(String key) {
        return getPrefs().contains(key);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    @Override
    public final int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    @Override
    public final long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    @Override
    public final String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    @Override
    public final void putBoolean(String key, Boolean value, boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // The Boolean is unboxed here, so a null value throws NullPointerException before anything
        // is saved or notified.
        editor.putBoolean(key, value);
        if (isSaveActionUseCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        // The notification runs after the save call, so with apply the disk write may still be
        // pending when listeners hear of it.
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public final void putFloat(String key, Float value, boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(key, value);
        if (isSaveActionUseCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public final void putInt(String key, Integer value, boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        if (isSaveActionUseCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public final void putLong(String key, Long value, boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        if (isSaveActionUseCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public final void putString(String key, String value, boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        if (isSaveActionUseCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public final boolean removeKey(String key, boolean isSaveActionUseCommit) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        if (isSaveActionUseCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
        // A removal is reported through notifyStringChanged with only the key, because there is no
        // value to pass.
        PersistHelper.notifyStringChanged(spName, key);
        return true;
    }

}
