package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * What the app asks of any ad object of the API (BInterstitial, BRewardVideo…).
 */
public interface IBaseAd {
    boolean isLoaded();

    boolean isLoading();

    /**
     * Whether showing now is sensible (enough free memory).
     */
    boolean isPreShowCheck(Context context);

    boolean isShowing();

    BAdInfo getAvailableBAdInfo();

    void pause(Activity activity);

    void resume(Activity activity);

    void destroy(Context context);

    /**
     * The source of the ad that is ready, or null.
     */
    default AdPlacement.AdUnit getAdUnit() {
        BAdInfo adInfo = getAvailableBAdInfo();
        return adInfo == null ? null : adInfo.getAdUnit();
    }
}
