package com.ralbetec.jalnoren.ad.strategy.util;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;

/**
 * Builds and fills the tracking data (AdTrackInfo) of loads.
 */
public class TrackingInfoUtil {

    /**
     * The tracking data of a load before its sources are known.
     */
    public static AdTrackInfo getTrackingInfoBeforeEnterWaterfallList(String requestId, String placementId, AdPlacement adPlacement, boolean isLoad, boolean isPreLoad) {
        AdTrackInfo adTrackInfo = new AdTrackInfo();
        adTrackInfo.setRequestId(requestId);
        adTrackInfo.setPlacementId(placementId);
        if (adPlacement != null) {
            adTrackInfo.setFormat(adPlacement.getFormat());
        }
        adTrackInfo.setLoad(isLoad);
        adTrackInfo.setPreLoad(isPreLoad);
        return adTrackInfo;
    }

    /**
     * The tracking data of one source of a load.
     */
    public static AdTrackInfo initTrackingInfo(String requestId, String placementId, AdPlacement adPlacement, AdProviderType adProviderType,
                                               String unitId, float price, boolean isPreLoad, int hybridType, AdPlacement.AdUnit adUnit) {
        AdTrackInfo adTrackInfo = getTrackingInfoBeforeEnterWaterfallList(requestId, placementId, adPlacement, false, isPreLoad);
        adTrackInfo.setAdProviderType(adProviderType == null ? null : adProviderType.getName());
        // An empty unit id takes the unit's own.
        adTrackInfo.setUnitId(unitId == null || unitId.isEmpty() ? (adUnit == null ? null : adUnit.getUnitId()) : unitId);
        adTrackInfo.setPrice(price);
        adTrackInfo.setHybridType(hybridType);
        return adTrackInfo;
    }

    /**
     * Names the source that the limit checks are about to judge.
     */
    public static void fillTrackingInfoInIsRequestLimit(AdPlacement adPlacement, AdTrackInfo adTrackInfo, AdPlacement.AdUnit adUnit) {
        if (adTrackInfo == null || adUnit == null) {
            return;
        }
        adTrackInfo.setAdProviderType(adUnit.getAdProviderType() == null ? null : adUnit.getAdProviderType().getName());
        adTrackInfo.setUnitId(adUnit.getUnitId());
        adTrackInfo.setHybridType(adUnit.getHybridType());
        adTrackInfo.setPrice(adUnit.getPrice());
    }

    /**
     * Names the source whose ad was clicked.
     */
    public static void fillTrackingInfoInClick(AdTrackInfo adTrackInfo, BAdInfo adInfo) {
        AdPlacement.AdUnit adUnit = adInfo == null ? null : adInfo.getAdUnit();
        fillTrackingInfoInIsRequestLimit(null, adTrackInfo, adUnit);
    }
}
