/*
 * Lists String entries in file "KidsSP_Cache", each defaulting to "". The constructor calls
 * getFileName() while the enum is still being built, which works because that method returns a
 * constant. Each getter hands out the wrapped SpKeyBean's data. The keys are the strings in the
 * table, not the constant names, so renaming a constant keeps its stored data.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

public enum SpKeyCache implements ISpKey {
    CacheFileDir(String.class, "FileDir"                           , ""),
    CacheCacheDir(String.class, "CacheDir"                          , ""),
    CacheExternalStorageDirectory(String.class, "ExternalStorageDirectory"            , ""),
    CacheEnvironmentDataDirectory(String.class, "EnvironmentDataDirectory"            , ""),
    CacheEnvironmentDownloadCacheDirectory(String.class, "EnvironmentDownloadCacheDirectory" , ""),
    CacheAliToken(String.class, "CacheAliToken"                      , "");

    private final SpKeyBean<?> spKeyBean;

    SpKeyCache(Class type, String key, Object defaultValue) {
        this.spKeyBean = new SpKeyBean(type, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Cache";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
