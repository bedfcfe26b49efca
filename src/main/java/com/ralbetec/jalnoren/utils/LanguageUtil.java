/*
 * Caches the normalized language from the base LanguageUtil and, on refresh, pushes
 * pendingLanguage back to it.
 */
package com.ralbetec.jalnoren.utils;

import android.text.TextUtils;

public class LanguageUtil {

    public interface Language {
    }


    private static String language;
    private static String pendingLanguage;

    /**
     * Returns the cached value; an empty cache triggers one lookup that is stored for later calls.
     */
    public static String getLanguage() {
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        return language =  com.ralbetec.android.base.util.LanguageUtil.getNormalizedLanguage();
    }

    public static String refreshLanguage() {
        language = com.ralbetec.android.base.util.LanguageUtil.getNormalizedLanguage();
        applyLanguage();
        return language;
    }

    private static void applyLanguage() {
        // Nothing is applied while pendingLanguage is empty; the value "default" resolves to the
        // language just read by refreshLanguage.
        if (TextUtils.isEmpty(pendingLanguage)) {
            return;
        }

        if (TextUtils.equals(pendingLanguage, "default")) {//如果设置的是默认
            //取当前语言
            com.ralbetec.android.base.util.LanguageUtil.setLanguage(getLanguage());
        } else {
            //直接设置对应的语言
            com.ralbetec.android.base.util.LanguageUtil.setLanguage(pendingLanguage);
        }
    }
}
