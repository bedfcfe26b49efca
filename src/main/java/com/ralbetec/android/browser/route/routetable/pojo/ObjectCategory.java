package com.ralbetec.android.browser.route.routetable.pojo;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The optional objectCategory of nativePay, sent by the page as a JSON object.
 */
public class ObjectCategory {

    /**
     * Null for an empty parameter.
     */
    public static ObjectCategory fromString(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, ObjectCategory.class);
    }
}
