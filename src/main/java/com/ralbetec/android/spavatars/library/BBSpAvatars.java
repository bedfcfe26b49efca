/*
 * Replaces SharedPreferences with MMKV through a holder-based singleton that registers itself with
 * BBModuleManager, initializes MMKV under a root directory, imports old preference XML files and
 * hands out one BBSpAvatarsImpl per store name. Stores are cached by name in avatarsMap, and each
 * obtainPersist call also makes its store the current one in the static mImpl. Every get, set,
 * delete, clear and allKeys call here forwards to that current store, so init and then
 * obtainPersist must come first. Before that, getters return the default, setters return false and
 * allKeys returns an empty array.
 */
package com.ralbetec.android.spavatars.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.spavatars.library.exception.InitException;
import com.ralbetec.android.spavatars.library.interfaces.IInitSpAvatars;
import com.ralbetec.android.spavatars.library.interfaces.ISpAvatars;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BBSpAvatars system sp replace module
 */
public class BBSpAvatars extends BaseModule<IPersistAvatars> implements IInitSpAvatars, ISpAvatars {

    /**
     * log tag
     */
    private static final String SP_AVATARS_TAG = "sp_avatars";

    /**
     * Maps each store name to its wrapper. obtainPersist fills it, and importFromSharedPreferences
     * reads it to reuse an MMKV that is already open.
     */
    private Map<String, BBSpAvatarsImpl> avatarsMap = new ConcurrentHashMap<>();

    /**
     * Set by the first importFromSharedPreferences call, so only that call ever migrates.
     */
    private boolean isDataMigration;
    /**
     * The store most recently returned by obtainPersist. Because it is static and shared, a later
     * obtainPersist redirects every delegated call made by any caller.
     */
    private static volatile BBSpAvatarsImpl mImpl;

    /**
     * Class initialization builds the instance once, on the first getInstance call.
     */
    private static class SingletonHolder {
        public static final BBSpAvatars instance = new BBSpAvatars();
    }

    public static BBSpAvatars getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Registers under "persist_avatars" unless a module with that name already exists, and takes
     * its context from BBModuleManager.
     */
    private BBSpAvatars() {
        super(BBModuleManager.getContext());
        if (BBModuleManager.getModule(getModuleName()) == null) {
            try {
                BBModuleManager.register(getModuleName(), this);
            } catch (ModuleExistException e) {
                e.printStackTrace();
            }
        }
    }

    //------------------- inherit module ---------------------
    @Override
    public IPersistAvatars getIModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "persist_avatars";
    }

    @Override
    public String[] listDependencies() {
        return new String[]{""};
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String desc() {
        if (isDebug) {
            return "";
        }
        return null;
    }
    //------------------- inherit module ---------------------

    /**
     * init module
     */
    public void init(boolean debugMode) {
        // The default root is the app files directory plus "/avatars", e.g. ".../files/avatars".
        init(BBModuleManager.getContext().getFilesDir().getAbsolutePath() + "/avatars", debugMode);
    }

    /**
     * init module
     */
    public void init(String rootDir, boolean debugMode) {
        // Null or empty roots throw InitException before any MMKV setup. MMKV logs at info level
        // in debug mode and not at all otherwise.
        if (TextUtils.isEmpty(rootDir)) {
            throw new InitException("root dir parameter is not accept null");
        }
        setDebug(debugMode);
        MMKV.initialize(rootDir, debugMode ? MMKVLogLevel.LevelInfo : MMKVLogLevel.LevelNone);
    }

    /**
     * data migration
     */
    public void importFromSharedPreferences(boolean clearOldSp, String... spName) {
        // The flag is set before the name check, so even a call with no names blocks every later
        // migration.
        if (isDataMigration) {
            return;
        }
        isDataMigration = true;
        if (spName == null || spName.length <= 0) {
            return;
        }
        String filePath = BBModuleManager.getContext().getFilesDir().getAbsolutePath();
        // Derives the preferences directory from the files directory, e.g. ".../files" becomes
        // ".../shared_prefs", and each name maps to name.xml there.
        filePath = filePath.replace("files", "shared_prefs");
        L.errorFormat(BBSpAvatars.SP_AVATARS_TAG, "数据迁移时间 start:" + System.currentTimeMillis());
        MMKV mmkv = null;
        for (String s : spName) {
            File file = new File(filePath, String.format("%1$s.xml", s));
            // Names without an XML file are skipped, so no SharedPreferences is opened for them.
            if (!file.exists()) {
                continue;
            }

            MMKV avatars = null;
            if (mmkv != null) {
                mmkv = null;
            }
            //sp
            SharedPreferences source = BBModuleManager.getContext().getSharedPreferences(s, Context.MODE_PRIVATE);

            //avatars
            if (avatarsMap != null && avatarsMap.containsKey(s)) {
                // Reuses the MMKV of a store already opened through obtainPersist; otherwise the
                // store is opened in multi-process mode under the same name.
                avatars = avatarsMap.get(s) != null ? avatarsMap.get(s).getMmkv() : null;
            }
            if (avatars == null) {
                avatars = MMKV.mmkvWithID(s, MMKV.MULTI_PROCESS_MODE);
            }
            // Copies every entry of the preferences into the MMKV store.
            avatars.importFromSharedPreferences(source);
            // When clearOldSp is true, the preferences are emptied synchronously with commit and
            // then the XML file is deleted.
            if (clearOldSp) {
                source.edit().clear().commit();
                file.delete();
            }
        }
        L.errorFormat(BBSpAvatars.SP_AVATARS_TAG, "数据迁移时间 end:" + System.currentTimeMillis());
    }


    /**
     * get persist avatars
     */
    @Override
    public IPersistAvatars obtainPersist(String key) {
        // A null or empty key maps to the store "cache_data", the same default BBSpAvatarsImpl
        // uses.
        if (TextUtils.isEmpty(key)) {
            key = "cache_data";
        }
        // A cached store is returned and made current without reopening MMKV.
        if (avatarsMap != null && avatarsMap.containsKey(key)) {
            mImpl = avatarsMap.get(key);
            return mImpl;
        }
        mImpl = new BBSpAvatarsImpl();
        if (avatarsMap == null) {
            avatarsMap = new ConcurrentHashMap<>();
        }
        // Opens the MMKV store and returns the wrapper itself, so persist and mImpl are the same
        // object.
        IPersistAvatars persist = mImpl.obtainPersist(key);
        avatarsMap.put(key, mImpl);
        return persist;
    }

    /**
     * The level changes only in debug mode; otherwise the call has no effect.
     */
    public void logLevel(MMKVLogLevel level) {
        if (isDebug()) {
            MMKV.setLogLevel(level);
        }
    }

    //-------------------- MMKV ---------------------------------
    @Override
    public void clear() {
        // Clears every key of the current store only.
        if (mImpl != null) {
            mImpl.clear();
        }
    }

    @Override
    public void delete(String key) {
        if (mImpl != null) {
            mImpl.delete(key);
        }
    }

    //-------------------- Get ---------------------------------
    @Override
    public boolean has(String key) {
        if (mImpl != null) {
            return mImpl.has(key);
        }
        return false;
    }

    @Override
    public String get(String key, String defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public int get(String key, int defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public long get(String key, long defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public float get(String key, float defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public boolean get(String key, boolean defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public double get(String key, double defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public byte[] get(String key, byte[] defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    @Override
    public Set<String> get(String key, Set<String> defValue) {
        if (mImpl != null) {
            return mImpl.get(key, defValue);
        }
        return defValue;
    }

    /**
     * The runtime class of defValue chooses the type to decode, as in
     * BBSpAvatarsImpl.getParcelable.
     */
    public Parcelable get(String key, Parcelable defValue) {
        if (mImpl != null) {
            return mImpl.getParcelable(key, defValue);
        }
        return defValue;
    }

    //-------------------- Set ---------------------------------
    @Override
    public boolean set(String key, String value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, int value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, long value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, float value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, boolean value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, double value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, byte[] value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean set(String key, Set<String> value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    public boolean set(String key, Parcelable value) {
        if (mImpl != null) {
            return mImpl.setParcelable(key, value);
        }
        return false;
    }

    @Override
    public String[] allKeys() {
        if (mImpl != null) {
            return mImpl.allKeys();
        }
        // Returns an empty array, not null, when no store has been obtained.
        return new String[]{};
    }

    @Override
    public void release() {

    }
}
