/*
 * Decides once per process whether the country of the device's first locale is in a fixed table of
 * lowercase two-letter codes, and that answer gates the consent update and the availability check
 * in FirebaseUmpWrapper.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.ump;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import java.util.HashMap;
import java.util.Map;

public class UmpLocaleChecker {
    /**
     * Only whether a key maps to a non-empty value matters, and the name strings are never read
     * otherwise.
     */
    private static final Map<String,String> countryNames = new HashMap<>();

    /**
     * Null means not computed yet, and after the first call it keeps the answer for the rest of
     * the process, so later locale changes are not picked up.
     */
    private static Boolean supportedCache = null;

    static {
        countryNames.put("be","Belgium");
        countryNames.put("bg","Bulgaria");
        countryNames.put("cz","Czechia");
        countryNames.put("dk","Denmark");
        countryNames.put("de","Germany");
        countryNames.put("ee","Estonia");
        countryNames.put("ie","Ireland");
        countryNames.put("gr","Greece");
        countryNames.put("es","Spain");
        countryNames.put("fr","France");
        countryNames.put("hr","Croatia");
        countryNames.put("is","Iceland");
        countryNames.put("it","Italy");
        countryNames.put("cy","Cyprus");
        countryNames.put("lv","Latvia");
        countryNames.put("li","Liechtenstein");
        countryNames.put("lt","Lithuania");
        countryNames.put("lu","Luxembourg");
        countryNames.put("hu","Humanity");
        countryNames.put("mt","Malta");
        countryNames.put("nl","Netherlands");
        countryNames.put("no","Norway");
        countryNames.put("at","Austria");
        countryNames.put("pl","Poland");
        countryNames.put("pt","Portugal");
        countryNames.put("ro","Romania");
        countryNames.put("sk","Slovakia");
        countryNames.put("si","Slovenia");
        countryNames.put("fi","Finland");
        countryNames.put("se","Sweden");
        countryNames.put("ch","Switzerland");
        countryNames.put("gb","United Kingdom");
    }

    /**
     * 记录结果，只计算一次
     */
    public static boolean isSupportedRegion(){
        if(supportedCache != null){
            return supportedCache;
        }
        // For a first locale of de_DE the code is "de", which maps to a name, so the result is
        // true, while a locale with no country gives "", which has no entry, so the result is
        // false.
        String countryCode = getCountryCode();
        supportedCache = !TextUtils.isEmpty(countryNames.get(countryCode));
        return supportedCache;
    }

    private static String getCountryCode(){
        // Reads only the first entry of the configuration's locale list and lowercases its country
        // to match the table keys.
        return BBModuleManager.getContext().getResources().getConfiguration()
                .getLocales()
                .get(0)
                .getCountry()
                .toLowerCase();
    }
}
