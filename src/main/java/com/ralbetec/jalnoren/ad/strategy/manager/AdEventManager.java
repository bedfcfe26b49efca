package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;

/**
 * The failure events of loads, recorded through AdTrackManager.
 */
public class AdEventManager {
    /**
     * Track event types: one source refused or failed, the whole load failed.
     */
    public static final int TRACK_SOURCE_LOAD_FAIL = 102;
    public static final int TRACK_SDK_LOAD_FAIL = 103;

    /**
     * One source of a load was refused (reason 1 no provider or unit id, 2/3 day/hour cap, 4 show
     * interval, 6 house-ad limit, 7/8 hourly request/show failures) or failed.
     */
    public static void onAdsourceLoadFail(AdTrackInfo adTrackInfo, AdPlacement.AdUnit adUnit, float price, int reason, AdError adError, long spendTime) {
        if (adTrackInfo == null) {
            return;
        }
        adTrackInfo.setReason(reason);
        adTrackInfo.setAdError(adError);
        if (adUnit != null) {
            adTrackInfo.setUnitId(adUnit.getUnitId());
            adTrackInfo.setAdProviderType(adUnit.getAdProviderType() == null ? null : adUnit.getAdProviderType().getName());
        }
        AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(TRACK_SOURCE_LOAD_FAIL, adTrackInfo);
    }

    /**
     * The whole load failed; the reason is the one the refusing check set.
     */
    public static void onSdkLoadFail(AdTrackInfo adTrackInfo, AdError adError) {
        if (adTrackInfo == null) {
            return;
        }
        adTrackInfo.setAdError(adError);
        AdTrackManager.getInstance(BBAdPlatform.getInstance().getContext()).addAdTrackInfo(TRACK_SDK_LOAD_FAIL, adTrackInfo);
    }
}
