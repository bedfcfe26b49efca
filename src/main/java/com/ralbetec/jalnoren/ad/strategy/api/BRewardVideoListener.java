package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * What a BRewardVideo tells the app. onFail covers failed loads and refused shows
 * (AdError.isRenderError).
 */
public interface BRewardVideoListener {
    void onLoad(BAdInfo adInfo);

    void onFail(AdError adError);

    void onShow(BAdInfo adInfo);

    void onClick(BAdInfo adInfo);

    void onVideoCached(BAdInfo adInfo);

    void onVideoComplete(BAdInfo adInfo);

    void onReward(BAdInfo adInfo);

    void onSkip(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);

    /**
     * The loaded ad has been taken by a show: the next one may be loaded now.
     */
    default void onAllowLoadNextAd() {
    }
}
