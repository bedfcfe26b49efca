/*
 * Writes the strategy's refusal and API-step logs through LogUtil, each tagged with a placement
 * id. The two cap logs print each limit beside its current count as limit/count, and print 0 for a
 * limit when the object holding the limits is null.
 */
package com.ralbetec.jalnoren.ad.strategy.util;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

/**
 * The strategy's logs of refused loads, with the counts that refused them.
 */
public class CommonSDKUtil {
    /**
     * Tag shared by both cap logs; the apiLog overloads use "API" instead.
     */
    private static final String TAG = "Cap";

    /**
     * For example, capsByDay 10 with 10 shows today logs "capsByDay=10/10"; a null adTrackInfo
     * logs trackReason 0.
     */
    public static void adPacementLogWhenCap(String placementId, AdTrackInfo adTrackInfo, String reason, AdPlacement adPlacement,
                                            int hourShowCount, int dayShowCount, int hourRequestFailCount) {
        // The message is passed as a lambda, so it is built only if LogUtil calls it.
        LogUtil.eP(placementId, TAG, () -> "placement refused: " + reason
                + ", trackReason=" + (adTrackInfo == null ? 0 : adTrackInfo.getReason())
                + ", capsByDay=" + (adPlacement == null ? 0 : adPlacement.getCapsByDay()) + "/" + dayShowCount
                + ", capsByHour=" + (adPlacement == null ? 0 : adPlacement.getCapsByHour()) + "/" + hourShowCount
                + ", requestFailureLimitHour=" + (adPlacement == null ? 0 : adPlacement.getRequestFailureLimitHour()) + "/" + hourRequestFailCount);
    }

    public static void adUnitLogWhenCap(String placementId, AdTrackInfo adTrackInfo, String reason, AdPlacement.AdUnit adUnit,
                                        int hourShowCount, int dayShowCount, int hourRequestFailCount, int hourShowFailCount) {
        // adUnit is printed through string concatenation, so a null unit prints "null" and its
        // limits print 0.
        LogUtil.eP(placementId, TAG, () -> "ad unit refused: " + reason + ", " + adUnit
                + ", capsByDay=" + (adUnit == null ? 0 : adUnit.capsByDay) + "/" + dayShowCount
                + ", capsByHour=" + (adUnit == null ? 0 : adUnit.capsByHour) + "/" + hourShowCount
                + ", requestFailureLimitHour=" + (adUnit == null ? 0 : adUnit.requestFailureLimitHour) + "/" + hourRequestFailCount
                + ", showFailureLimitHour=" + (adUnit == null ? 0 : adUnit.showFailureLimitHour) + "/" + hourShowFailCount);
    }

    /**
     * One step of an API call (request, impression, click, close) and its state, for the log.
     */
    public static void apiLog(String placementId, String formatName, String step, String state, boolean preLoad, Object ad) {
        LogUtil.iP(placementId, "API", () -> formatName + " " + step + " " + state + ", preLoad:" + preLoad + ", " + ad);
    }

    /**
     * Same line as the overload above, without the preLoad flag.
     */
    public static void apiLog(String placementId, String formatName, String step, String state, Object ad) {
        LogUtil.iP(placementId, "API", () -> formatName + " " + step + " " + state + ", " + ad);
    }

    public static void apiLog(AdTrackInfo adTrackInfo, String step, String state, String detail) {
        // The placement id comes from adTrackInfo and is null when adTrackInfo is null.
        String placementId = adTrackInfo == null ? null : adTrackInfo.getPlacementId();
        LogUtil.iP(placementId, "API", () -> step + " " + state + " " + detail + ", " + adTrackInfo);
    }
}
