/*
 * Singleton wrapper that reads and writes typed values in a named preference store obtained from
 * SpUtil.getNamed. The store name starts as the CONFIG default. setSp can change it only until the
 * first get or set, because every accessor goes through getSp, and getSp sets hasInit.
 */
package com.ralbetec.jalnoren.engine;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;

public class GameSpUtil {

    private static String CONFIG = "Cocos2dxPrefsFile_Game";
    private static GameSpUtil instance = new GameSpUtil();
    private static boolean hasInit = false;

    public static GameSpUtil getInstance() {
        return instance;
    }

    private SpUtil getSp() {
        // Set on every access, which locks the store name for the rest of the process, since the
        // flag is static.
        hasInit = true;
        return SpUtil.getNamed(CONFIG);
    }

    /**
     * Calls made after any read or write are logged and ignored; an empty or null name also keeps
     * the current one.
     */
    public final static void setSp(String config) {
        if(hasInit){
            L.debugFormat("Cocos2dx Init","SpUtil has init , setSp  disable ");
            return;
        }
        if (!TextUtils.isEmpty(config)) {
            CONFIG = config;
        }

    }

    public String get(String key, String default_value) {
        return getSp().getString(key, default_value);
    }

    public void set(String key, String str) {
        getSp().putString(key, str);
    }


    public int get(String key, int default_value) {
        return getSp().getInt(key, default_value);
    }

    public void set(String key, int value) {
        getSp().putInt(key, value);
    }


    public float get(String key, float default_value) {
        return getSp().getFloat(key, default_value);
    }

    public void set(String key, float value) {
        getSp().putFloat(key, value);
    }

    public double get(String key, double default_value) {
        return getSp().getDouble(key, default_value);
    }

    public void set(String key, boolean value) {
        getSp().putBoolean(key, value);
    }
    public boolean get(String key, boolean default_value) {
        return getSp().getBoolean(key, default_value);
    }

    public void set(String key, double value) {
        getSp().putDouble(key, value);
    }
}
