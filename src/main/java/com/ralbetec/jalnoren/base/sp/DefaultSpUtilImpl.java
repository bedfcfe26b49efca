/*
 * Implements ISharePreference directly over an Android SharedPreferences file opened lazily from
 * BBHelper's context in private mode. Reads forward straight to the prefs, and each write builds
 * its own editor and finishes it through applyEditor, which commits synchronously after useCommit
 * has been called and otherwise applies asynchronously. The crossProcess flag on the String
 * overloads is ignored.
 */
package com.ralbetec.jalnoren.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

import java.util.ArrayList;
import java.util.List;

class DefaultSpUtilImpl implements ISharePreference {
    /**
     * Null until getPrefs first finds a context; after that it is reused for every call.
     */
    private SharedPreferences prefs;
    private String spName;
    /**
     * Starts false and is only ever set to true, by useCommit; nothing switches it back to apply
     * mode.
     */
    private boolean commitMode;

    public DefaultSpUtilImpl(String spName) {
        this.spName = spName;
    }

    private void applyEditor(SharedPreferences.Editor editor) {
        if (this.commitMode) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * Returns null while BBHelper has no context, and nothing is cached then, so a later call
     * tries again.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            if (BBHelper.getContext() == null) {
                return null;
            }
            // Locks on this instance and re-checks, so two threads racing on first use open the
            // file once.
            synchronized ((DefaultSpUtilImpl.this)) {
                if (prefs != null) {
                    return prefs;
                }
                prefs = BBHelper.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
            }
        }
        return prefs;
    }


    @Override
    public List allKeys() {
        // An empty store yields null, not an empty list; otherwise the keys are copied into a new
        // list.
        if (getPrefs().getAll() == null || getPrefs().getAll().size() == 0) {
            return null;
        }
        return new ArrayList(getPrefs().getAll().keySet());
    }


    @Override
    public boolean clearAll() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        applyEditor(editor);
        // clearAll and remove report true whatever the write outcome, since the commit result is
        // not read.
        return true;
    }


    @Override
    public boolean contains(String key) {
        return getPrefs().contains(key);
    }


    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }


    @Override
    public float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }


    @Override
    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }


    @Override
    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }


    @Override
    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        applyEditor(editor);
    }


    @Override
    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat(key, value);
        applyEditor(editor);
    }


    @Override
    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        applyEditor(editor);
    }


    @Override
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        applyEditor(editor);

    }


    @Override
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        applyEditor(editor);
    }


    @Override
    public boolean remove(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        applyEditor(editor);
        return true;
    }

    @Override
    public ISharePreference useCommit() {
        // Mutates this instance and returns it, so every later write through any holder of this
        // object commits.
        commitMode = true;
        return this;
    }

    @Override
    public String getString(String key, String defaultValue, boolean crossProcess) {
        // crossProcess is dropped; the call behaves exactly like the two-argument form.
        return getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value, boolean crossProcess) {
        putString(key, value);
    }
}
