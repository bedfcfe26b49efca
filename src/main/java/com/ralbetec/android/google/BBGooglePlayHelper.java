/*
 * Stores a map from key to SKU string lists as JSON under querySkuDetails in the google_data
 * preferences, with load, save and single-SKU removal.
 */
package com.ralbetec.android.google;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.GsonUtils;

import java.util.List;
import java.util.Map;

class BBGooglePlayHelper {

    /**
     * Removes one occurrence of sku from the first list holding it, in the map's iteration order,
     * and saves only if something was removed: with {inapp:[a,b], subs:[a]}, removing a gives
     * {inapp:[b], subs:[a]}.
     */
    static void removeSku(Map map, String sku) {
        if (map == null) return;
        boolean hasRemoved = false;
        for (Object key : map.keySet()) {
            List list = (List) map.get(key);
            hasRemoved = list.remove(sku);
            if (hasRemoved) {
                break;
            }
        }
        if (hasRemoved) {
            saveSkuDetails(map);

        }
    }

    /**
     * Returns null, not an empty map, when nothing has been stored.
     */
    static Map loadSkuDetails() {
        String querySkuDetails = SpUtil.getNamed("google_data")
                .getString("querySkuDetails", "");
        if (!TextUtils.isEmpty(querySkuDetails)) {
            return GsonUtils.fromJson(querySkuDetails, new TypeToken<Map<String, List<String>>>() {
            }.getType());
        }
        return null;
    }

    static void saveSkuDetails(Map map) {
        SpUtil.getNamed("google_data")
                .putString("querySkuDetails", GsonUtils.toJson(map));
    }
}
