/*
 * Reads entries from the application's manifest metadata and caches them per name in a
 * process-wide map, so a name whose value is found goes to PackageManager only once.
 */
package com.ralbetec.android.sign.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralbetec.android.base.util.L;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetMetadataUtil {
    private static final Map metadataCache = new ConcurrentHashMap();

    /**
     * Returns the raw metadata object, null when the bundle lacks the key, or "" when there is no
     * bundle or the lookup throws.
     */
    public static Object readMetadata(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes a lock-free read first, then reads again under the map's lock so two threads do not
     * both load the same name. Null results are logged and not cached, so they are read again next
     * time, while the "" fallback stays cached.
     */
    public static Object getCachedMetadata(Context context, String key) {
        Object value = metadataCache.get(key);
        if (value != null) {
            return value;
        }
        synchronized (metadataCache) {
            value = metadataCache.get(key);
            if (value == null) {
                value = readMetadata(context, key);
                if (value != null) {
                    metadataCache.put(key, value);
                } else {
                    L.debugFormat("signature", "ProjectHelper ************** can not find value for " + key);
                }
            }
        }
        return value;
    }
}
