/*
 * Persists the launch bundle and request header in GraftSpManager so a later launch or process can
 * recover them. Bundles are marshalled through a Parcel and stored as Base64 text, while headers
 * are stored as JSON and also kept in a static cache. An empty stored string means nothing was
 * saved, and the restore methods then return null or an empty map.
 */
package com.ralbetec.jalnoren.graft.core;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RestoreUtil {
    private static String backupHeaderKey = "BACKUP_HEADER";
    private static String backupBundleKey = "BACKUP_BUNDLE";

    /**
     * Returns the Base64 text of the parcel-marshalled bundle, or null if writing the bytes
     * throws; the parcel is recycled in every case.
     */
    public static String encodeBundle(final Bundle bundle) {
        final Parcel parcel = Parcel.obtain();
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            parcel.writeBundle(bundle);
            outputStream.write(parcel.marshall());
            // 转换为String对象编码
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            try {
                outputStream.close();
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reverses encodeBundle; the position is rewound to 0 after unmarshalling so readBundle starts
     * at the first byte.
     */
    public static Bundle decodeBundle(String str) {
        final Parcel parcel = Parcel.obtain();
        try {
            byte[] data = Base64.decode(str, Base64.DEFAULT);
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return parcel.readBundle();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Holds the caller's map object itself. A null header becomes an empty map in memory and an
     * empty string in the store.
     */
    private static Map headerCache;
    public static void saveHeader(Map header) {
        headerCache = header;
        if (header == null) {
            headerCache = new HashMap();
        }
        if (header == null || header.isEmpty()) {
            GraftSpManager.getInstance().putString(backupHeaderKey, "");
            return;
        }
        String json = JsonUtil.toJsonFormat(header);
        GraftSpManager.getInstance().putString(backupHeaderKey, json);
    }

    /**
     * Reads the store only while the cache is null, that is, before any saveHeader or
     * restoreHeader in this process; later calls return the cached map.
     */
    public static Map restoreHeader() {
        if (headerCache == null) {
            String json = GraftSpManager.getInstance().getString(backupHeaderKey, "");
            Log.d("BBGraft", "****** restoreHeader:" + json + " ******");
            if (!TextUtils.isEmpty(json)) {
                headerCache = (Map) JsonUtil.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
            } else {
                headerCache = new HashMap();
            }
        }
        return headerCache;
    }

    public static void saveBundle(Bundle bundle) {
        Log.d("BBGraft", "****** saveBundle ******");
        // Puts common flag "0" into the caller's own bundle before encoding, so
        // GraftLoadingActivity treats a restored bundle as not launched from open(). A null bundle
        // clears the saved value.
        if (bundle != null) {
            bundle.putString("Graft_EXTRAS_COMMON", "0");
            String str = encodeBundle(bundle);
            GraftSpManager.getInstance().putString(backupBundleKey, str);
            return;
        }

        GraftSpManager.getInstance().putString(backupBundleKey, "");
    }

    public static Bundle restoreBundle() {
        String data = GraftSpManager.getInstance().getString(backupBundleKey, "");
        Log.d("BBGraft", "****** restoreBundle:" + data + " ******");
        if (!TextUtils.isEmpty(data)) {
            return decodeBundle(data);
        }
        return null;
    }

}
