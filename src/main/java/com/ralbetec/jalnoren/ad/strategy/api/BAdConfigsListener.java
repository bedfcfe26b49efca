package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.Map;

/**
 * The answer of BBAdPlatformStrategy.getAds/getLastAds: the placements the app may show, keyed by
 * their numeric id, as display configs and as the placements themselves.
 */
public interface BAdConfigsListener {
    void success(Map<Integer, BPlacementConfig> map, Map<Integer, AdPlacement> adPlacementMap);

    void onFail(AdError error);
}
