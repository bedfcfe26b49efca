/*
 * Caches string values under a tag, an optional key and the current language in the store that
 * PackNetCacheSp configures through BaseSpUtil. The stored key is tag + "$$" + key + "$$" +
 * language. For example, tag "home", key "list" and language "en" give "home$$list$$en", and an
 * empty key gives "home$$$$en".
 */
package com.ralbetec.jalnoren.base.manager;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;

// 默认使用mmkv
public class NetCacheManager {
    PackNetCacheSp spStore = new PackNetCacheSp();
    private static NetCacheManager INSTANCE = new NetCacheManager();

    /**
     * Both callers pass null, so the suffix is always the current language; after a language
     * switch, older entries are simply not found.
     */
    private String buildSuffix(String language) {
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getLanguage();
        }
        return "$$" + language;
    }

    private String toPrefixKey(String key) {
        return key + "$$";
    }

    public static NetCacheManager getInstance() {
        return INSTANCE;
    }

    private String buildKey(String tag, String key, String language) {
        if (TextUtils.isEmpty(key)) {
            return toPrefixKey(tag) + buildSuffix(language);
        } else {
            return toPrefixKey(tag) + key + buildSuffix(language);
        }
    }

    /**
     * An empty tag returns the default without touching the store; a null key is handled like an
     * empty one.
     */
    public String getCache(String tag, String key, String defaultValue) {
        if (TextUtils.isEmpty(tag)) {
            return defaultValue;
        }

        String realKey = buildKey(tag, key, null);
        return spStore.getString(realKey, defaultValue);
    }

    /**
     * An empty tag drops the write silently.
     */
    public void putCache(String tag, String key, String value) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        String realKey = buildKey(tag, key, null);
        spStore.putString(realKey, value);
    }

    class PackNetCacheSp extends BaseSpUtil {
        @Override
        protected String getSpName() {
            return "common_net_cache_manager";
        }

        @Override
        protected boolean userMMKV() {
            return true;
        }
    }
}
