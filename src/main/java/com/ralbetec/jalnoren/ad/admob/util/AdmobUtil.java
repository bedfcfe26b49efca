package com.ralbetec.jalnoren.ad.admob.util;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.showrevenue.IShowRevenueCallback;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

/**
 * Shared pieces of the AdMob helpers: error texts and the revenue of each paid impression.
 */
public class AdmobUtil {
    private static volatile IShowRevenueCallback sShowRevenueCallback;

    /**
     * Where the revenue of AdMob impressions is reported (AdmobProvider.registerShowRevenueCallback).
     */
    public static void registerShowRevenueCallback(IShowRevenueCallback callback) {
        sShowRevenueCallback = callback;
    }

    /**
     * Reports one paid impression (value in micro units of the currency) as "Admob".
     */
    public static void setShowRevenue(AdPlacement.AdUnit adUnit, long valueMicros, String currencyCode) {
        IShowRevenueCallback callback = sShowRevenueCallback;
        LogUtil.i("Revenue", () -> "admob revenue " + valueMicros + " " + currencyCode + ", " + adUnit);
        if (callback != null) {
            callback.trackAdExposeRevenue("Admob", (int) Math.min(valueMicros, Integer.MAX_VALUE),
                    currencyCode == null ? "" : currencyCode);
        }
    }

    /**
     * The AdMob error code's meaning before the SDK's own message.
     */
    public static String handleErrorMessage(int code, String message) {
        String meaning;
        switch (code) {
            case 0:
                meaning = "internal error";
                break;
            case 1:
                meaning = "invalid request";
                break;
            case 2:
                meaning = "network error";
                break;
            case 3:
                meaning = "no fill";
                break;
            default:
                meaning = "error " + code;
                break;
        }
        return meaning + ": " + message;
    }
}
