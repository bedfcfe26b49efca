/*
 * Supplies a project ID, a product ID, a page-report version and two key strings. Each value comes
 * from its static setter if one was called; otherwise it is read once from the app manifest's
 * meta-data, under a name held in a string resource. loadMetaData caches the values it finds in a
 * concurrent map, checking again inside a lock before reading, and getMeta reads the package's
 * meta-data bundle. The numeric getters parse the value's text and fall back to 0; the key getters
 * fall back to "Official". Every lookup needs BBModuleManager.getContext() to return a usable
 * context.
 */
package com.ralbetec.android.analysis.sharjah.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.analysis.sharjah.R;
import com.ralbetec.android.base.BBModuleManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharjahProjectHelper {

    /**
     * Keyed by meta-data name and shared by all getters, so each name is read from the package
     * manager at most once once a non-null value is found.
     */
    private final static Map<String, Object> META_DATA_CACHE = new ConcurrentHashMap<>();
    private static int sProjectID = 0;
    private static int sBusinessProductID = 0;
    private static int pageReportVersion = 0;
    private static String sSecretKey = "";
    private static String sXxteaKey = "";

    public static void setProjectID(int projectID) {
        sProjectID = projectID;
    }

    public static void setProductID(int productID) {
        sBusinessProductID = productID;
    }

    public static void setSecretKey(String secretKey) {
        SharjahProjectHelper.sSecretKey = secretKey;
    }

    public static void setXxteaKey(String xxteaKey) {
        SharjahProjectHelper.sXxteaKey = xxteaKey;
    }

    public static long getProductID() {
        // 0 stands for "not loaded", so a real stored value of 0 causes a lookup again on every
        // call.
        if (sBusinessProductID == 0) {
            String key = BBModuleManager.getContext().getString(R.string.sharjah_business_product_id);
            Object metaData = loadMetaData(BBModuleManager.getContext(), key);
            try {
                // Example: meta-data holding 1024 is turned into "1024", parsed and stored, so
                // later calls return it directly. A missing entry becomes "null" and an empty one
                // becomes ""; neither parses, and the method returns 0.
                return sBusinessProductID = Integer.parseInt(String.valueOf(metaData));
            } catch (NumberFormatException e) {
                sBusinessProductID = 0;
            }
        } else {
            return sBusinessProductID;
        }
        return 0;
    }

    public static int getPageReportVersion() {
        if (pageReportVersion == 0) {
            String key = BBModuleManager.getContext().getString(R.string.sharjah_page_report_version);
            Object metaData = loadMetaData(BBModuleManager.getContext(), key);
            try {
                return pageReportVersion = Integer.parseInt(String.valueOf(metaData));
            } catch (NumberFormatException e) {
                pageReportVersion = 0;
            }
        } else {
            return pageReportVersion;
        }
        return 0;
    }

    public static long getProjectID() {
        if (sProjectID == 0) {
            String key = BBModuleManager.getContext().getString(R.string.sharjah_project_id);
            Object metaData = loadMetaData(BBModuleManager.getContext(), key);
            try {
                return sProjectID = Integer.parseInt(String.valueOf(metaData));
            } catch (NumberFormatException e) {
                sProjectID = 0;
            }
        } else {
            return sProjectID;
        }
        return 0;
    }

    public static String getSecretKey() {
        if (TextUtils.isEmpty(sSecretKey)) {
            String key = BBModuleManager.getContext().getString(R.string.sharjah_secret_key);
            Object metaData = loadMetaData(BBModuleManager.getContext(), key);
            sSecretKey = String.valueOf(metaData);
        }
        // A missing entry turns into the text "null" through String.valueOf, so that text and an
        // empty value both map to "Official". The field keeps the raw "null", so the lookup is not
        // repeated on later calls.
        return ("null".equals(sSecretKey) || TextUtils.isEmpty(sSecretKey)) ? "Official" : sSecretKey;
    }

    public static String getXxteaKey() {
        if (TextUtils.isEmpty(sXxteaKey)) {
            String key = BBModuleManager.getContext().getString(R.string.sharjah_xxtea_key);
            Object metaData = loadMetaData(BBModuleManager.getContext(), key);
            sXxteaKey = String.valueOf(metaData);
        }
        return ("null".equals(sXxteaKey) || TextUtils.isEmpty(sXxteaKey)) ? "Official" : sXxteaKey;
    }


    public static Object loadMetaData(Context context, String name) {

        Object metaData = META_DATA_CACHE.get(name);
        if (metaData != null) {
            return metaData;
        }
        // Checking the cache again inside the lock stops two threads that both missed the cache
        // from each calling getMeta for the same name.
        synchronized (META_DATA_CACHE) {
            metaData = META_DATA_CACHE.get(name);
            if (metaData != null) {
                return metaData;
            }
            metaData = getMeta(context, name);
            // Null results are not cached, so a name with no entry is looked up and logged again
            // on each call; the empty string from getMeta's fallback path is cached.
            if (metaData == null) {
                Log.e("SharjahProjectHelper", "************** can not find value for " + name);
            } else {
                META_DATA_CACHE.put(name, metaData);
            }
            return metaData;
        }
    }

    public static Object getMeta(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                return bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when the bundle is absent or the lookup throws, so callers see an empty value
        // rather than null in those cases.
        return "";
    }
}
