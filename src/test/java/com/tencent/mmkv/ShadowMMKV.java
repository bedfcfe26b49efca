/*
 * Runs MMKV's native calls under Robolectric against four static tables keyed by a handle number.
 * The id-opening methods go through handle(), which on an id's first use assigns the next number,
 * creates its store and records its crypt key. The encode and decode methods then use the store of
 * the handle they are passed, while instance methods without a handle argument take it from the
 * wrapped object through self(). Because the tables are static, every MMKV object opened with the
 * same id reads and writes the same map until reset() empties them all. Expiry durations and
 * filterExpire flags are accepted and have no effect.
 */
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * MMKV's native library does not load on the JVM. This shadow keeps MMKV's Java API and stands in
 * for its native layer: each mmap id is an in-memory key-value map for the test's lifetime.
 * Use with {@code @Config(shadows = ShadowMMKV.class)}.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    /**
     * HANDLES gives each mmap id its handle, and IDS and CRYPT_KEYS look the id and key back up
     * from a handle; every access to these four maps holds the ShadowMMKV.class lock, either
     * through a static synchronized method or a synchronized block.
     */
    private static final Map<String, Long> HANDLES = new HashMap<>();
    private static final Map<Long, String> IDS = new HashMap<>();
    /**
     * Each handle's store is a ConcurrentHashMap because callers get it from store() and then read
     * and write it after the class lock is released.
     */
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();
    private static final Map<Long, String> CRYPT_KEYS = new HashMap<>();

    /**
     * Robolectric injects the MMKV instance this shadow belongs to; self() reads its handle.
     */
    @RealObject
    private MMKV realMMKV;

    /**
     * Clearing HANDLES also restarts handle numbering at 1, so a test never sees data written by
     * an earlier test.
     */
    @Resetter
    public static synchronized void reset() {
        HANDLES.clear();
        IDS.clear();
        STORES.clear();
        CRYPT_KEYS.clear();
    }

    private static synchronized long handle(String mmapID, String cryptKey) {
        Long handle = HANDLES.get(mmapID);
        if (handle == null) {
            // Handles count up from 1 in order of first use, so opening "a", "b" and then "a"
            // again gives 1, 2 and 1; only reset() removes entries, so a handle never repeats and
            // is never 0.
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(mmapID, handle);
            IDS.put(handle, mmapID);
            STORES.put(handle, new ConcurrentHashMap<>());
            // The crypt key is recorded only when the id is first opened: a later open of the same
            // id with another key keeps the first one until reKey() replaces it.
            CRYPT_KEYS.put(handle, cryptKey);
        }
        return handle;
    }

    private static synchronized Map<String, Object> store(long handle) {
        // A handle that handle() never produced gives null, and the callers below then throw
        // NullPointerException.
        return STORES.get(handle);
    }

    private long self() {
        // Instance methods whose native form takes no handle argument find their store through the
        // nativeHandle field of the wrapped MMKV object.
        return ReflectionHelpers.getField(realMMKV, "nativeHandle");
    }

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel logLevel, boolean wantLogReDirecting) {
        // No native library is loaded; only MMKV's static rootDir is set, and the loader, cache
        // dir and log settings are ignored.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        // Mode, root path and expected capacity are ignored: the id alone picks the store, so the
        // same id under two root paths shares one store.
        return handle(mmapID, cryptKey);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String mmapID, int size, int mode, String cryptKey) {
        return handle(mmapID, cryptKey);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The default instance is just the store named "mmkv.default", so opening that id
        // explicitly reaches the same data.
        return handle("mmkv.default", cryptKey);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        // Every handle passes the process-mode check.
        return true;
    }

    /**
     * Logging, callbacks, change notification and exit have nothing to do without a native layer,
     * so these bodies are empty.
     */
    @Implementation
    protected static void setLogLevel(int level) {
    }

    @Implementation
    protected static void setCallbackHandler(boolean logRedirecting, boolean hasCallback) {
    }

    @Implementation
    protected static void setWantsContentChangeNotify(boolean needsNotify) {
    }

    @Implementation
    protected static void onExit() {
    }

    /**
     * Storing null removes the key, so containsKey() is false afterwards; every write reports
     * success. Primitives arrive boxed, so encodeInt stores an Integer.
     */
    private static boolean put(long handle, String key, Object value) {
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        Object value = store(handle).get(key);
        // The stored object must already be of the asked type: a key written by encodeInt and read
        // by decodeBool gives the default, not a converted value, and so does a missing key.
        return type.isInstance(value) ? (T) value : defaultValue;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeBool_2(long handle, String key, boolean value, int expireDuration) {
        // The expiry duration is ignored here and in every _2 method, so such values never expire.
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, Boolean.class, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeInt_2(long handle, String key, int value, int expireDuration) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return get(handle, key, Integer.class, defaultValue);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeLong_2(long handle, String key, long value, int expireDuration) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Object value = store(handle).get(key);
        // Integers are widened as well, so an int 7 written by encodeInt reads back as 7L; any
        // other stored type gives the default.
        return value instanceof Long || value instanceof Integer ? ((Number) value).longValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeFloat_2(long handle, String key, float value, int expireDuration) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        return get(handle, key, Float.class, defaultValue);
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeDouble_2(long handle, String key, double value, int expireDuration) {
        return put(handle, key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        return get(handle, key, Double.class, defaultValue);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean encodeString_2(long handle, String key, String value, int expireDuration) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, String.class, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        // Arrays are cloned on write, and decodeStringSet and decodeBytes clone on read, so
        // changing the caller's array or a returned array never changes the stored one.
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected boolean encodeSet_2(long handle, String key, String[] value, int expireDuration) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        // A key holding something other than a String[] reads as null.
        String[] value = get(handle, key, String[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected boolean encodeBytes_2(long handle, String key, byte[] value, int expireDuration) {
        return put(handle, key, value == null ? null : value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        byte[] value = get(handle, key, byte[].class, null);
        return value == null ? null : value.clone();
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        // filterExpire has no effect because nothing expires; keys come in ConcurrentHashMap
        // iteration order, not the order they were written.
        return store(handle).keySet().toArray(new String[0]);
    }

    @Implementation
    protected long count(long handle, boolean filterExpire) {
        return store(handle).size();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        // A null keys array throws NullPointerException in the loop; keys that are not present are
        // skipped.
        Map<String, Object> store = store(self());
        for (String key : keys) {
            store.remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        store(self()).clear();
    }

    @Implementation
    protected String mmapID() {
        // Taking the class lock makes this read see IDS as the synchronized static methods left
        // it.
        synchronized (ShadowMMKV.class) {
            return IDS.get(self());
        }
    }

    @Implementation
    protected String cryptKey() {
        synchronized (ShadowMMKV.class) {
            return CRYPT_KEYS.get(self());
        }
    }

    @Implementation
    protected boolean reKey(String cryptKey) {
        synchronized (ShadowMMKV.class) {
            // Only the recorded key changes; stored values stay as they are, and passing null
            // turns isEncryptionEnabled() false.
            CRYPT_KEYS.put(self(), cryptKey);
        }
        return true;
    }

    @Implementation
    protected boolean isEncryptionEnabled() {
        return cryptKey() != null;
    }

    /**
     * There is nothing to flush because the stores live only in memory.
     */
    @Implementation
    protected void sync(boolean sync) {
    }
}
