/*
 * Reads, writes, removes and checks typed preference values through an IPersistAvatars store
 * picked by each key's file name. Every operation first calls getAvatars, which looks up a
 * per-file store in a synchronized cache and creates it when it is missing. If that lookup fails,
 * it re-initialises the BBSpAvatars library and retries. Values of String, Boolean, Long, Integer,
 * Float and byte[] use the store's typed setters and getters. Any other value goes through Gson
 * JSON. On reads, the default value's runtime class picks the path, and read errors are logged and
 * replaced by the default.
 */
package com.jalnoren.color.utils.sp;

import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.ApkUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.android.spavatars.library.BBSpAvatars;
import com.ralbetec.jalnoren.base.proxy.PersistManager;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class KidsSpUtil {
    /**
     * Set before the library init runs so that nested or repeated calls skip it. It is reset to
     * false when init throws, which lets a later call retry.
     */
    private static boolean initialized = false;
    /**
     * Maps a file name to its store object. Only non-null stores are put in, so a failed lookup is
     * tried again on the next call.
     */
    private static final Map cache = Collections.synchronizedMap(new HashMap());
    public static ErrorCallBack errorCallBack;

    public interface ErrorCallBack {
        void onError(String msg);
    }

    public static void initAvatars() {
        if (!initialized) {
            try {
                initialized = true;
                BBSpAvatars.getInstance().init(false);
            } catch (Exception e) {
                KidsLogUtil.logException(e);
                if (errorCallBack != null)
                    errorCallBack.onError(e.getMessage() + "#" + ApkUtil.getApkInfo());
                initialized = false;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                ActivityManager.getInstance().finishAll();
                KidsToastUtil.showLongToast("LinkError!");
                KidsLogUtil.logError("BBSpAvatars,UnsatisfiedLinkError加载错误!!!");
                System.exit(0);
            }
        }
    }

    /**
     * Makes up to three attempts. The first is a plain lookup. After any exception it reports the
     * error, runs initAvatars (a no-op if the flag is already set) and tries again. If that second
     * try throws IllegalStateException, it calls init(false) directly, bypassing the flag, and
     * tries a third time. An exception from the third try reaches the caller. May return null when
     * no store can be obtained.
     */
    public static IPersistAvatars getAvatars(String fileName) {
        try {
            return getOrCreateAvatars(fileName);
        } catch (Exception e) {
            KidsLogUtil.logError("⚠️⚠️⚠️⚠️ KidsSpUtil 错误捕获：" + e.getMessage());
            if (errorCallBack != null)
                errorCallBack.onError(e.getMessage() + "=" + ApkUtil.getApkInfo());
            initAvatars();
            try {
                return getOrCreateAvatars(fileName);
            } catch (IllegalStateException e2) {
                e2.printStackTrace();
                if (errorCallBack != null)
                    errorCallBack.onError(e.getMessage() + "*" + ApkUtil.getApkInfo());
                BBSpAvatars.getInstance().init(false);
                return getOrCreateAvatars(fileName);
            }
        }
    }

    /**
     * In the graft process the store comes from PersistManager; otherwise it comes from BaseBB's
     * persist config. When that config is null this returns null and caches nothing.
     */
    private static IPersistAvatars getOrCreateAvatars(String fileName) {
        IPersistAvatars obj = (IPersistAvatars) cache.get(fileName);
        boolean needPutCache = false;
        if (obj == null) {
            if (GraftColoringPao.isGraftProcess()) {
                obj = PersistManager.getPlatformAvatars(fileName);
                needPutCache = true;
            } else {
                IPersistAvatars config = BaseBB.getPersistAvatars();
                if (config != null) {
                    obj = config.obtainPersist(fileName);
                    needPutCache = true;
                }
            }
        }
        if (needPutCache && obj != null) {
            cache.put(fileName, obj);
        }
        return obj;
    }

    public static void put(ISpKey spKey, Object value) {
        putWithSuffix(spKey, "", value);
    }

    /**
     * The stored key is getKey() + suffix, for example "ThemeDataPath" + "_2" gives
     * "ThemeDataPath_2". A null suffix means no suffix. Any value not
     * of the listed types is written as a JSON string.
     */
    public static void putWithSuffix(ISpKey spKey, String suffix, Object value) {
        // With no store, the write is silently dropped.
        IPersistAvatars avatars = getAvatars(spKey.getFileName());
        if (avatars == null) return;
        final String key = buildKey(spKey, suffix);
        // The order of the type checks matters only for readability, since these classes do not
        // overlap. A null value fails every check and goes to the JSON branch.
        if (value instanceof String) {
            avatars.set(key, (String) value);
        } else if (value instanceof Boolean) {
            avatars.set(key, (Boolean) value);
        } else if (value instanceof Long) {
            avatars.set(key, (Long) value);
        } else if (value instanceof Integer) {
            avatars.set(key, (Integer) value);
        } else if (value instanceof Float) {
            avatars.set(key, (Float) value);
        } else if (value instanceof byte[]) {
            avatars.set(key, (byte[]) value);
        } else {
            avatars.set(key, KidsGsonUtil.toJson2(value));
        }
    }

    /**
     * Same as getValue with errors swallowed. Any failure gives back defaultValue.
     */
    public static Object getOrDefault(ISpKey spKey, String suffix, Object defaultValue, Type typeOr) {
        try {
            return getValue(spKey, suffix, defaultValue, typeOr, true);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
            return defaultValue;
        }
    }

    /**
     * The branch is chosen by defaultValue's runtime class, not by the key's declared type. For
     * example, a default of 1000 (Integer) reads with the Integer getter. A null default always
     * takes the JSON branch. If the store is null, avatars.get throws NullPointerException, which
     * is caught here like any other Exception. With swallowError it is logged and defaultValue is
     * returned; otherwise it is rethrown.
     */
    public static Object getValue(ISpKey spKey, String suffix, Object defaultValue, Type typeOr, boolean swallowError) {
        try {
            IPersistAvatars avatars = getAvatars(spKey.getFileName());
            String key = buildKey(spKey, suffix);
            if (defaultValue instanceof String) {
                return avatars.get(key, (String) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return avatars.get(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return avatars.get(key, (Long) defaultValue);
            } else if (defaultValue instanceof Integer) {
                return avatars.get(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Float) {
                return avatars.get(key, (Float) defaultValue);
            } else if (defaultValue instanceof byte[]) {
                return avatars.get(key, (byte[]) defaultValue);
            } else {
                // With no explicit type, the JSON is parsed as the default's class. An ArrayList
                // default parses as ArrayList.class.
                if (typeOr == null && defaultValue != null) {
                    typeOr = defaultValue.getClass();
                }
                // With neither a type nor a default, the JSON is parsed as plain Object.
                if (typeOr == null) {
                    typeOr = new TypeToken<Object>() {
                    }.getType();
                }
                // A missing key reads as an empty string, which is passed unchanged to
                // fromJsonOrThrow. A null parse result falls back to defaultValue.
                String json = avatars.get(key, "");
                Object obj = KidsGsonUtil.fromJsonOrThrow(json, typeOr);
                return obj == null ? defaultValue : obj;
            }
        } catch (Exception e) {
            if (swallowError) {
                KidsLogUtil.logException(e);
                return defaultValue;
            }
            throw e;
        }
    }

    /**
     * Uses the key's own default and returns null, not the default, if anything escapes getValue.
     */
    public static <T> T getTyped(ISpKey spKey, String suffix, Type typeOr) {
        try {
            return (T) getValue(spKey, suffix, spKey.getDefaultValue(), typeOr, true);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        return null;
    }

    public static <T> T getTypedByKey(ISpKey spKey, Type typeOr) {
        try {
            // A null suffix becomes "" in buildKey, so this reads the bare key.
            return (T) getValue(spKey, null, spKey.getDefaultValue(), typeOr, true);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        return null;
    }

    public static Object get(ISpKey spKey) {
        return getWithSuffix(spKey, "");
    }

    /**
     * The result is an unchecked cast. A wrong T surfaces as ClassCastException at the caller,
     * outside this try.
     */
    public static <T> T getWithSuffix(ISpKey spKey, String suffix) {
        try {
            return (T) getValue(spKey, suffix, spKey.getDefaultValue(), null, true);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        return (T) spKey.getDefaultValue();
    }

    /**
     * A bare null second argument matches both this and the Type overload and does not compile.
     */
    public static <T> T get(ISpKey spKey, String suffix) {
        return getWithSuffix(spKey, suffix);
    }

    public static <T> T get(ISpKey spKey, Type typeOr) {
        return getTypedByKey(spKey, typeOr);
    }

    /**
     * Deletes only the bare key. Suffixed entries stay unless removeWithSuffix is used.
     */
    public static void remove(ISpKey spKey) {
        IPersistAvatars avatars = getAvatars(spKey.getFileName());
        if (avatars == null) return;
        avatars.delete(spKey.getKey());
    }

    public static void removeWithSuffix(ISpKey spKey, String suffix) {
        IPersistAvatars avatars = getAvatars(spKey.getFileName());
        if (avatars == null) return;
        avatars.delete(buildKey(spKey, suffix));
    }

    /**
     * Returns false, not an error, when no store is available.
     */
    public static boolean contains(ISpKey spKey) {
        IPersistAvatars avatars = getAvatars(spKey.getFileName());
        if (avatars == null) return false;
        return avatars.has(spKey.getKey());
    }

    public static boolean containsWithSuffix(ISpKey spKey, String suffix) {
        IPersistAvatars avatars = getAvatars(spKey.getFileName());
        if (avatars == null) return false;
        return avatars.has(buildKey(spKey, suffix));
    }

    /**
     * Plain concatenation with no separator: "ThemeDataPath" plus "_2" gives "ThemeDataPath_2",
     * and a null suffix gives "ThemeDataPath".
     */
    private static String buildKey(ISpKey spKey, String suffix) {
        String s = suffix;
        if (s == null) s = "";
        return spKey.getKey() + s;
    }

    public static class FileName {
        /**
         * Computed once when FileName is first loaded. A version code of 120 gives "KidsSP_120",
         * so each app version reads a different file.
         */
        public static final String name = "KidsSP_" + KidsAppUtil.getVersionCode();
    }

    /**
     * Returns before the write happens. A read right after this call may still see the old value.
     * The task name carries the full key and suffix.
     */
    public static void putAsync(ISpKey spKey, String suffix, Object value) {
        KidsThreadUtil.executeOnMmkvPool(() -> {
            KidsSpUtil.putWithSuffix(spKey, suffix, value);
        }, "KidsSpUtil#set3" + spKey.getKey() + (suffix == null ? "" : suffix));
    }

}
