/*
 * Supplies the network layer with app-wide project and channel ids and two keys, resolved lazily
 * from the application manifest's meta-data. Each getter first reads a string resource whose text
 * is the meta-data key name, then fetches that key through getCachedResource, which on success
 * reads the manifest once per key and memoizes the value in a shared concurrent map. Resolved
 * values stay in static fields so later calls skip the lookup, and the setters overwrite those
 * fields directly. The ...ForProduct variants answer from NestedProductInfo.Helper data when
 * isNestedProduct reports the id as nested, and use the app-wide getter otherwise.
 */
package com.ralbetec.jalnoren.network.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.android.base.module.ISignature;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.network.R;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectHelper {

    /**
     * Empty means not yet resolved, so getChannelCode retries the lookup until a non-empty value
     * is stored, either by that lookup or by setChannelCode.
     */
    private static String channelCode = "";
    /**
     * Zero doubles as "not yet resolved" here and in the two id fields below, so a configured 0 or
     * a failed parse leads to a fresh lookup on every call.
     */
    private static int channelId = 0;
    private static int baseProjectId = 0;
    private static int businessProductId = 0;
    private static String secretKey = "";
    private static String xxteaKey = "";
    /**
     * Raw map from meta-data key name to the value read for it; ConcurrentHashMap does not accept
     * null values, which is why getCachedResource only stores non-null results.
     */
    private static final Map resourceCache = new ConcurrentHashMap();


    /**
     * The meta-data value goes through String.valueOf before parsing, so an integer or a string
     * entry both work, e.g. Integer 1001 becomes "1001" and then 1001. A key absent from a present
     * bundle yields null, which becomes the text "null", and a missing bundle yields "", so both
     * fail parsing and return 0 with the field still 0.
     */
    public static long getBusinessProductId() {
        if (businessProductId == 0) {
            try {
                String id = BBModuleManager.getContext().getString(R.string.business_product_id);
                businessProductId = Integer.parseInt(String.valueOf(getCachedResource(BBModuleManager.getContext(), id)));
            } catch (Resources.NotFoundException | NumberFormatException e) {
                businessProductId = 0;
                return 0;
            }
        }
        return businessProductId;
    }

    /**
     * With an ISignature registered, it is asked on every call and its answer replaces the field,
     * an empty answer clearing it; the manifest is consulted only when none is registered and the
     * field is still empty.
     */
    public static String getSecretKey() {
        ISignature signatureImp = BaseBB.getSignature();
        if (signatureImp != null) {
            String temp = signatureImp.getSecretKey(BBModuleManager.getContext());
            if (!Utils.isEmptyValue(temp)) {
                secretKey = temp;
            } else {
                secretKey = "";
            }
        } else {
            if (Utils.isEmptyValue(secretKey)) {
                try {
                    String name = BBModuleManager.getContext().getString(R.string.business_secret_key);
                    // A key missing from the bundle comes back as null and is stored as the text
                    // "null", which is not retried but is returned below as "".
                    secretKey = String.valueOf(getCachedResource(BBModuleManager.getContext(), name));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return "null".equals(secretKey) || Utils.isEmptyValue(secretKey) ? "" : secretKey;
    }

    /**
     * A nested product answers from its own NestedProductInfo entry, fetched once inside
     * isNestedProduct and again here; any other id gets the app-wide key from getSecretKey.
     */
    public static String getSecretKeyForProduct(String productId) {
        if (isNestedProduct(productId)) {
            NestedProductInfo nestedProduct = NestedProductInfo.Helper.getProductInfo(productId);
            return nestedProduct.getSecretKey();
        } else {
            return getSecretKey();
        }
    }

    /**
     * Same resolution order as getSecretKey, using the ISignature's getXXTeaKey or the
     * business_xxtea_key resource, with "null" and empty results returned as "".
     */
    public static String getXxteaKey() {
        ISignature signatureImp = BaseBB.getSignature();
        if (signatureImp != null) {
            String temp = signatureImp.getXXTeaKey(BBModuleManager.getContext());
            if (!Utils.isEmptyValue(temp)) {
                xxteaKey = temp;
            } else {
                xxteaKey = "";
            }
        } else {
            if (Utils.isEmptyValue(xxteaKey)) {
                try {
                    String name = BBModuleManager.getContext().getString(R.string.business_xxtea_key);
                    xxteaKey = String.valueOf(getCachedResource(BBModuleManager.getContext(), name));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return "null".equals(xxteaKey) || Utils.isEmptyValue(xxteaKey) ? "" : xxteaKey;
    }

    public static String getXxteaKeyForProduct(String productId) {
        if (isNestedProduct(productId)) {
            NestedProductInfo nestedProduct = NestedProductInfo.Helper.getProductInfo(productId);
            return nestedProduct.getXxteaKey();
        } else {
            return getXxteaKey();
        }
    }

    /**
     * An empty result is retried on the next call, while a stored "null" is not retried; both,
     * like a missing resource, are reported as "Official".
     */
    public static String getChannelCode() {
        if (Utils.isEmptyValue(channelCode)) {
            try {
                String name = BBModuleManager.getContext().getString(R.string.ch_code);
                channelCode = String.valueOf(getCachedResource(BBModuleManager.getContext(), name));
            } catch (Resources.NotFoundException e) {
                channelCode = "";
            }
        }
        return "null".equals(channelCode) || Utils.isEmptyValue(channelCode) ? "Official" : channelCode;
    }

    public static String getChannelCodeForProduct(String productId) {
        if (isNestedProduct(productId)) {
            NestedProductInfo nestedProduct = NestedProductInfo.Helper.getProductInfo(productId);
            return nestedProduct.getChannelCode();
        } else {
            return getChannelCode();
        }
    }

    /**
     * Parsed like getBusinessProductId but kept as int; any failure leaves 0, which triggers
     * another lookup next time.
     */
    public static int getChannelId() {
        if (channelId == 0) {
            try {
                String name = BBModuleManager.getContext().getString(R.string.ch_id);
                channelId = Integer.parseInt(String.valueOf(getCachedResource(BBModuleManager.getContext(), name)));
            } catch (Resources.NotFoundException | NumberFormatException e) {
                channelId = 0;
            }
        }
        return channelId;
    }

    /**
     * Both branches yield a String, e.g. an app-wide channel id of 12 is returned as "12" and an
     * unresolved one as "0".
     */
    public static String getChannelIdForProduct(String productId) {
        if (isNestedProduct(productId)) {
            NestedProductInfo nestedProduct = NestedProductInfo.Helper.getProductInfo(productId);
            return nestedProduct.getChannelId();
        } else {
            return String.valueOf(ProjectHelper.getChannelId());
        }
    }

    /**
     * Reports 0 both when the PackageManager returns no info and when the own package name is not
     * found.
     */
    public static int getVersionCode() {
        try {
            PackageInfo packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            if (null == packageInfo) {
                return 0;
            }
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null if the PackageManager returns no info and "" if the package name is not found.
     */
    public static String getVersionName() {
        try {
            PackageInfo packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            if (null == packageInfo) {
                return null;
            }
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns whatever Bundle.get gives for the key, which is null for an absent key, and "" when
     * the bundle is missing or any exception occurs; since "" is non-null, getCachedResource
     * caches it and that key is not read again.
     */
    private static Object readMetaData(Context context, String key) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                return metaData.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolved the same way as getBusinessProductId from the base_project_id resource; 0 means
     * unresolved or unparseable.
     */
    public static long getBaseProjectId() {
        if (baseProjectId == 0) {
            try {
                String id = BBModuleManager.getContext().getString(R.string.base_project_id);
                baseProjectId = Integer.parseInt(String.valueOf(getCachedResource(BBModuleManager.getContext(), id)));
            } catch (Resources.NotFoundException | NumberFormatException e) {
                baseProjectId = 0;
                return 0;
            }
        }
        return baseProjectId;
    }

    /**
     * Overwrites the cached value; passing 0 makes the next getBusinessProductId fall back to the
     * manifest lookup.
     */
    public static void setBusinessProductId(int businessProductId) {
        ProjectHelper.businessProductId = businessProductId;
    }

    /**
     * An empty value here sends the next getChannelCode back to the manifest lookup.
     */
    public static void setChannelCode(String channelCode) {
        ProjectHelper.channelCode = channelCode;
    }

    /**
     * Passes the info to NestedProductInfo.Helper, the same holder that isNestedProduct and the
     * ...ForProduct getters query.
     */
    public static void setNestedProductInfo(com.ralbetec.jalnoren.network.bean.NestedProductInfo nestedProductInfo) {
        NestedProductInfo.Helper.setProductInfo(nestedProductInfo);
    }

    /**
     * Passes the four values to NestedProductInfo.StaticHelper, the holder that isStaticProduct
     * queries.
     */
    public static void setStaticProductInfo(String appId, String secretKey, String xxteaKey, String baseProjectId) {
        NestedProductInfo.StaticHelper.setStaticProductInfo(appId, secretKey, xxteaKey, baseProjectId);
    }

    /**
     * Passing 0 makes the next getBaseProjectId read the manifest again.
     */
    public static void setBaseProjectId(int baseProjectId) {
        ProjectHelper.baseProjectId = baseProjectId;
    }

    /**
     * Mirrors the other ...ForProduct getters; the app-wide long id is turned into text, e.g. 7
     * becomes "7".
     */
    public static String getBaseProjectIdForProduct(String productId) {
        String baseProjectId;
        if (isNestedProduct(productId)) {
            NestedProductInfo nestedProduct = NestedProductInfo.Helper.getProductInfo(productId);
            baseProjectId = nestedProduct.getBaseProjectId();
        } else {
            baseProjectId = String.valueOf(getBaseProjectId());
        }
        return baseProjectId;
    }

    /**
     * Requires a non-empty string whose length is a multiple of 4, built from the standard
     * alphabet with at most two trailing '='; e.g. "QUJD" passes, "QUJ" fails on length, and the
     * URL-safe characters '-' and '_' fail the pattern.
     */
    public static boolean isBase64(String sValue) {
        if (Utils.isEmptyValue(sValue)) {
            return false;
        }
        if (sValue.length() % 4 != 0) {
            return false;
        }
        return sValue.matches("^[A-Za-z0-9+/]*={0,2}$");
    }

    /**
     * 是否套娃商品
     *
     * 套娃商品需要设置setNestedProductInfo
     */
    public static boolean isNestedProduct(String productId){
        // Delegates wholly to the info NestedProductInfo.Helper holds for this id.
        return NestedProductInfo.Helper.getProductInfo(productId).isNestedProduct();
    }

    /**
     * 判断静态商品
     */
    public static boolean isStaticProduct(){
        return NestedProductInfo.StaticHelper.isStaticProduct();
    }

    /**
     * Double-checked lookup: the unlocked get serves cache hits, and the re-check under the map's
     * lock keeps two threads from both reading the manifest for the same missing key. A null
     * result is logged and not stored, so that key is read again on the next call.
     */
    public static Object getCachedResource(Context context, String resKey) {
        Map cache = ProjectHelper.resourceCache;
        Object resValue = cache.get(resKey);
        if (resValue != null) {
            return resValue;
        }

        synchronized (cache) {
            resValue = cache.get(resKey);
            if (resValue == null) {
                resValue = readMetaData(context, resKey);
                if (resValue != null) {
                    cache.put(resKey, resValue);
                } else {
                    LogUtil2.debugFormat("bbnetwork", "ProjectHelper ************** can not find value for " + resKey);
                }
            }
        }
        return resValue;
    }

}
