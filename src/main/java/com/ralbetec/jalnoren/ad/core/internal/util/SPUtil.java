/*
 * Wraps Android SharedPreferences so that every key and value is stored as the lowercase hex of
 * its string's default-charset bytes, with booleans and numbers written as their text form. encode
 * and decode memoize these conversions in shared concurrent maps. createSharedPreferences caches
 * one instance per file name in spMap, but only when the platform's context is in the main
 * process; other processes open the file on every call. Public methods swallow exceptions and fall
 * back to the given default or null when the context is null, the file name is empty, or no entry
 * exists.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.BBAdPlatform;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SPUtil {

    public static final String KEY_HAS_MIGRATION_DB = "HAS_MIGRATION_DB";
    public static final String KEY_HAS_VIDEO_OR_AUDIO_DOWNLOAD = "HAS_VIDEO_DOWNLOAD";

    public static final String SPU_NAME = "babybusadsdk";
    public static final String KEY_SDK_VERSION  = "KEY_SDK_VERSION";

    /**
     * Maps a plain string to its hex form so repeated keys skip re-encoding; nothing in this class
     * removes entries.
     */
    private static Map<String, String> encodeMap = new ConcurrentHashMap<>();
    /**
     * Maps hex text back to the plain string; it is filled both by stored keys in getAllKeys and
     * by stored values in the getters.
     */
    private static Map<String, String> decodeMap = new ConcurrentHashMap<>();
    /**
     * Per-file cache used only in the main process; clear drops the entry, so the next access
     * reopens the file.
     */
    private static ConcurrentHashMap<String, SharedPreferences> spMap = new ConcurrentHashMap<>();

    /**
     * Turns each byte into two lowercase hex digits, high nibble first, so the output is twice the
     * input length; e.g. byte 0xA5 gives bt 165, 165>>4 = 10 ('a') and 165&15 = 5 ('5'), so "a5".
     */
    public static String bytes2HexString(byte[] b) {
        byte[] buffer = new byte[b.length * 2];
        byte[] HEX = "0123456789abcdef".getBytes();
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff stops sign extension, so negative bytes become 128..255 rather
            // than negative indexes.
            int bt = b[i] & 0xff;
            buffer[i * 2] = HEX[bt >> 4 & 0x0f];
            buffer[i * 2 + 1] = HEX[bt & 0x0f];
        }
        try {
            return new String(buffer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the file without creating a cache entry, so in the main process it clears nothing
     * unless the file was already opened there; elsewhere it always clears.
     */
    public static void clear(Context context, String spName) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName, false);
            if (sharedPreferences == null) {
                return;
            }
            spMap.remove(spName);
            sharedPreferences.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences createSharedPreferences(Context context, String spName) {
        return createSharedPreferences(context, spName, true);
    }

    /**
     * Memoized inverse of encode; e.g. "6162" becomes bytes 0x61 0x62 and then "ab" in the default
     * charset.
     */
    private static String decode(String key) {
        if (decodeMap.containsKey(key)) {
            return decodeMap.get(key);
        } else {
            String result = new String(hexString2Bytes(key));
            decodeMap.put(key, result);
            return result;
        }
    }

    /**
     * Memoized; e.g. "ab" becomes "6162". A null key throws inside getBytes, and the callers' try
     * blocks catch it.
     */
    private static String encode(String key) {
        if (encodeMap.containsKey(key)) {
            return encodeMap.get(key);
        } else {
            String result = bytes2HexString(key.getBytes());
            encodeMap.put(key, result);
            return result;
        }
    }

    /**
     * Decodes the stored hex keys back to plain names, skipping empty ones; returns a new set, or
     * null when the context or file is missing or an exception occurs.
     */
    public static Set<String> getAllKeys(Context context, String spName) {
        if (context == null) {
            return null;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return null;
            }
            Map<String, ?> all = sharedPreferences.getAll();
            if (all == null) {
                return null;
            }
            Set<String> keys = all.keySet();
            Set<String> result = new HashSet<>();
            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    result.add(decode(key));
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Boolean.parseBoolean returns false for any text other than "true" in any case, so a stored
     * non-boolean value yields false, not the default.
     */
    public static boolean getBoolean(Context context, String spName, String key, boolean defaultValue) {
        if(context == null){
            return defaultValue;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return defaultValue;
            }
            // The lookup uses the encoded key, matching how the put methods write it.
            String result = sharedPreferences.getString(encode(key), "");
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }
            String value = decode(result);
            try {
                return Boolean.parseBoolean(value);
            } catch (Exception e2) {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Text that is not numeric or lies outside the int range raises NumberFormatException and
     * returns the default; e.g. 5000000000 written by putLong reads back as the default here.
     */
    public static int getInt(Context context, String spName, String key, int defaultValue) {
        if(context == null){
            return defaultValue;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return defaultValue;
            }
            String result = sharedPreferences.getString(encode(key), "");
            if (TextUtils.isEmpty(result)) {
                return defaultValue;
            }
            String value = decode(result);
            try {
                return Integer.parseInt(value);
            } catch (Exception e2) {
                return defaultValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Returns a boxed value, so a null default can come back as null; a parse failure falls
     * through to the default.
     */
    public static Long getLong(Context context, String spName, String key, Long defaultValue) {
        if(context == null){
            return defaultValue;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences != null) {
                String result = sharedPreferences.getString(encode(key), "");
                if (TextUtils.isEmpty(result)) {
                    return defaultValue;
                }
                String value = decode(result);
                try {
                    return Long.parseLong(value);
                } catch (Exception e2) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getString(Context context, String spName, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return defaultValue;
            }
            // stored values are hex encoded, so the default must not go through decode()
            String result = sharedPreferences.getString(encode(key), "");
            // Since encode("") is "", a value stored by putString with an empty string reads back
            // as the default.
            if (!TextUtils.isEmpty(result)) {
                return decode(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Uses length/2 pairs, so an odd trailing character is dropped; e.g. "616" gives the single
     * byte 0x61.
     */
    public static byte[] hexString2Bytes(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            // The first digit of each pair supplies the high four bits and the second the low four
            // bits.
            result[i] = (byte) ((parse(hexString.charAt(i * 2)) << 4) | parse(hexString.charAt((i * 2) + 1)));
        }
        return result;
    }

    /**
     * "" + value gives "true" or "false", stored as "74727565" or "66616c7365".
     */
    public static void putBoolean(Context context, String spName, String key, boolean value) {
        if(context == null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // apply writes to memory at once and to disk asynchronously.
            editor.putString(encode(key), encode("" + value));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * e.g. 42 becomes "42" and is stored as "3432".
     */
    public static void putInt(Context context, String spName, String key, int value) {
        if(context == null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(encode(key), encode("" + value));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putLong(Context context, String spName, String key, long value) {
        if(context == null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(encode(key), encode("" + value));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value throws inside encode and is caught, so nothing is written.
     */
    public static void putString(Context context, String spName, String key, String value) {
        if(context == null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(encode(key), encode(value));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 与putString相同，但使用commit同步写入
     */
    public static void putStringCritical(Context context, String spName, String key, String value) {
        if(context == null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences == null) {
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(encode(key), encode(value));
            // commit blocks the calling thread until the write completes; its boolean result is
            // not used.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void remove(Context context, String spName, String key) {
        if(context == null){
            return;
        }
        try {
            SharedPreferences sharedPreferences = createSharedPreferences(context, spName);
            if (sharedPreferences != null) {
                // Encodes the key so it removes the same entry the put methods wrote.
                sharedPreferences.edit().remove(encode(key)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When returnNewSPWhenNull is false, the main process returns only an already cached instance
     * (possibly null), which is how clear avoids opening a file.
     */
    private static SharedPreferences createSharedPreferences(Context context, String spName, boolean returnNewSPWhenNull) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(spName)) {
            return null;
        }
        // The process check uses the platform's stored context, not the context argument.
        if (ProcessUtils.isMainProcess(BBAdPlatform.getInstance().getContext())) {
            SharedPreferences sharedPreferences = spMap.get(spName);
            if (sharedPreferences == null && returnNewSPWhenNull) {
                sharedPreferences = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
                spMap.put(spName, sharedPreferences);
            }
            return sharedPreferences;
        } else {
            // Non-main processes skip the cache; MODE_MULTI_PROCESS asks the platform to reload
            // the file when another process has changed it.
            return context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        }
    }

    /**
     * Maps a hex digit of either case to 0..15; e.g. 'F' gives 15 and '9' gives 9, and the final
     * mask keeps any other character within 0..15 instead of failing.
     */
    private static int parse(char c) {
        int result;
        if (c >= 'a') {
            result = (c - 'a') + 10;
        } else if (c >= 'A') {
            result = (c - 'A') + 10;
        } else {
            result = c - '0';
        }
        return result & 15;
    }
}
