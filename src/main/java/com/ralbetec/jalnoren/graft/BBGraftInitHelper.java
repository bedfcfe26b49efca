/*
 * Gives application setup one place to wire up graft: init and callbacks go to the
 * BBGraftManagerImpl singleton, and the enabled flag goes to BBGraftHelper's in-memory field. The
 * MMKV root path is both stored and passed to PersistConfig.
 */
package com.ralbetec.jalnoren.graft;

import android.app.Application;
import android.util.Log;

import com.ralbetec.jalnoren.graft.template.IGraftAccount;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.graft.template.IGraftUICallback;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

public class BBGraftInitHelper {
    public static void init(Application application) {
        BBGraftManagerImpl.getInstance().init(application);
    }

    public static void setAccountCallback(IGraftAccount account) {
        BBGraftManagerImpl.getInstance().setAccountCallback(account);
    }

    public static void setEnabled(boolean enabled) {
        BBGraftHelper.setEnabled(enabled);
    }

    public static void setGraftCallback(IGraftCallback callback) {
        BBGraftManagerImpl.getInstance().setGraftCallback(callback);
    }

    public static void setMMKVRootPath(String path) {
        Log.e("BBGraft", "setMMKVRootPath 11111 : mmkv = " + path);
        // The path is stored before PersistConfig receives it, so getMMKVDefaultPath returns it
        // afterwards.
        BBGraftHelper.setMMKVDefaultPath(path);
        PersistConfig.setRootPath(path);
    }

    public static void setUICallback(IGraftUICallback callback) {
        BBGraftManagerImpl.getInstance().setUICallback(callback);
    }
}
