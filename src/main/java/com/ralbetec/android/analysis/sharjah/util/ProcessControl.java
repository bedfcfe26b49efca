/*
 * Keeps a process-wide set of named on/off flags in a concurrent map that is created on first use,
 * behind a holder-class singleton. setEnabled builds the map when needed and ignores empty keys.
 * isEnabled returns false for any key that was never set. clear drops the map entirely, so the
 * next setEnabled starts from an empty one.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessControl {
    private Map controlMap;

    private ProcessControl() {

    }

    private static class SingletonHolder {
        public static final ProcessControl INSTANCE = new ProcessControl();
    }

    public static ProcessControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized void setEnabled(String key, boolean value) {
        if (controlMap == null) {
            controlMap = new ConcurrentHashMap();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        controlMap.put(key, value);
    }

    public boolean isEnabled(String key) {
        if (controlMap != null && !controlMap.isEmpty() && controlMap.get(key) != null) {
            // The stored values are always Boolean because setEnabled only puts boolean values, so
            // this cast cannot fail.
            return (Boolean) controlMap.get(key);
        }
        return false;
    }

    public synchronized void clear() {
        if (controlMap != null) {
            controlMap.clear();
            controlMap = null;
        }
    }
}
