package com.ralbetec.android.base.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The language the app runs in: the one set last, else the system's.
 */
public class LanguageUtil {

    private static volatile String language;

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static String getLanguage() {
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static String getCurrentLanguage() {
        return getLanguage();
    }

    /**
     * The language code in lower case without region, e.g. "en" for "en_US" or "EN-us".
     */
    public static String getNormalizedLanguage() {
        String lang = getLanguage();
        int cut = lang.indexOf('_') >= 0 ? lang.indexOf('_') : lang.indexOf('-');
        return (cut > 0 ? lang.substring(0, cut) : lang).toLowerCase(Locale.ROOT);
    }

    /**
     * The system locale as an IETF language tag, e.g. "en-US".
     */
    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }
}
