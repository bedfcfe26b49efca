/*
 * Exposes persistence to the platform as the module named persist_avatars, which PersistConfig
 * registers as a single shared instance. Its real work is in obtainPersist: it turns a file name
 * into a storage handle by asking SharePreferenceFactory, falls back to a new MMKVSharePreference,
 * and returns that store's bridge. The module object itself stores nothing; each of its own
 * key-value methods ignores its arguments and returns a fixed result.
 */
package com.ralbetec.jalnoren.persist.core;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.persist.core.sp.ExtendedSharePreference;
import com.ralbetec.jalnoren.persist.core.sp.MMKVSharePreference;
import com.ralbetec.jalnoren.persist.core.sp.SharePreferenceFactory;

import java.util.Set;

public class PersistModuleForPlatform extends BaseModule<IPersistAvatars> implements IPersistAvatars {
    /**
     * Created when the class is first loaded, and the constructor reads BBHelper.getContext(), so
     * the context must be available before this class is first used.
     */
    private static final PersistModuleForPlatform INSTANCE = new PersistModuleForPlatform();
    private static String mPlatformPersistTag;
    /**
     * Root path for ordinary files unless setRootPath changes it; PersistConfig.setRootPath does
     * not touch this field.
     */
    private static String mRootPath = "DEFAULT";

    public static PersistModuleForPlatform getInstance() {
        return INSTANCE;
    }

    public static String getPlatformPersistTag() {
        return mPlatformPersistTag;
    }

    public static void setPlatformPersistTag(String platformString) {
        PersistModuleForPlatform.mPlatformPersistTag = platformString;
    }

    public static void setRootPath(String rootPath) {
        PersistModuleForPlatform.mRootPath = rootPath;
    }

    public PersistModuleForPlatform() {
        super(BBHelper.getContext());
    }

    @Override
    public String getModuleName() {
        return "persist_avatars";
    }

    @Override
    public IPersistAvatars getIModuleImpl() {
        return this;
    }

    @Override
    public IPersistAvatars obtainPersist(String fileName) {
        // Files registered through PersistHelper.addPersistKey get a null root path. All other
        // files use mRootPath, which is "DEFAULT" unless it has been changed.
        return obtainPersist(fileName, PersistHelper.containsPersistKey(fileName) ? null : mRootPath);
    }

    public IPersistAvatars obtainPersist(String fileName, String rootPath) {
        // An empty or null name falls back to cache_data before PersistManager maps it to the
        // stored file name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "cache_data";
        }
        fileName = PersistManager.getFileName(fileName);
        ISharePreference sharePreference = SharePreferenceFactory.getSharePreference(fileName, true, 1, rootPath);
        // Only an ExtendedSharePreference is usable here. Any other result, null included, is
        // replaced by a new MMKVSharePreference for the same name and root path.
        ExtendedSharePreference extendedSharePreference = sharePreference instanceof ExtendedSharePreference ? (ExtendedSharePreference) sharePreference : null;
        if (extendedSharePreference == null) {
            synchronized (PersistModuleForPlatform.class) {
                if (extendedSharePreference == null) {
                    extendedSharePreference = new MMKVSharePreference(fileName, rootPath);
                }
            }
        }
        // Callers receive the store's bridge, not the module itself.
        return extendedSharePreference.getBridge();
    }

    @Override
    public String[] allKeys() {
        // From here on, the module's own storage methods return constants: false for each set, 0,
        // false or null for the gets regardless of defaultValue, and empty arrays for allKeys and
        // the byte-array get.
        return new String[0];
    }

    @Override
    public boolean has(String key) {
        return false;
    }

    @Override
    public void delete(String key) {

    }

    @Override
    public void clear() {

    }

    @Override
    public boolean set(String key, int value) {
        return false;
    }

    @Override
    public boolean set(String key, long value) {
        return false;
    }

    @Override
    public boolean set(String key, float value) {
        return false;
    }

    @Override
    public boolean set(String key, double value) {
        return false;
    }

    @Override
    public boolean set(String key, boolean value) {
        return false;
    }

    @Override
    public boolean set(String key, String value) {
        return false;
    }

    public boolean set(String key, Parcelable value) {
        return false;
    }

    @Override
    public boolean set(String key, byte[] bytes) {
        return false;
    }

    @Override
    public int get(String key, int defaultValue) {
        // The defaultValue argument is not returned; callers always get 0.
        return 0;
    }

    @Override
    public long get(String key, long defaultValue) {
        return 0;
    }

    @Override
    public float get(String key, float defaultValue) {
        return 0;
    }

    @Override
    public double get(String key, double defaultValue) {
        return 0;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        return false;
    }

    @Override
    public String get(String key, String defaultValue) {
        return null;
    }

    public Parcelable get(String key, Parcelable defaultValue) {
        return null;
    }

    @Override
    public byte[] get(String key, byte[] defaultValue) {
        return new byte[0];
    }

    @Override
    public int getModuleVersion() {
        // Reports version 0 and, below, no dependencies to the module system.
        return 0;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public boolean set(String key, Set<String> value) {
        return false;
    }

    @Override
    public Set<String> get(String key, Set<String> defaultValue) {
        return null;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public void release() {

    }
}
