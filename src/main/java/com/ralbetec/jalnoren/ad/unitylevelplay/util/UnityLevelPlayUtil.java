package com.ralbetec.jalnoren.ad.unitylevelplay.util;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Shared pieces of the LevelPlay helpers: error texts and the price of a loaded ad.
 */
public class UnityLevelPlayUtil {

    /**
     * "code_message" of a LevelPlay error, as the provider reports its init errors.
     */
    public static String handleErrorMessage(LevelPlayAdError error) {
        return error.getErrorCode() + "_" + error.getErrorMessage();
    }

    /**
     * The loaded ad's price (eCPM: the revenue of one impression times 1000) becomes the unit's
     * price.
     */
    public static void setPrice(AdPlacement.AdUnit adUnit, LevelPlayAdInfo adInfo) {
        if (adUnit != null && adInfo != null) {
            adUnit.setPrice((float) (adInfo.getRevenue() * 1000));
        }
    }
}
