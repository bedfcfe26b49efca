package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * What a BSplash tells the app. onFail covers failed loads and refused shows
 * (AdError.isRenderError); onSkip is the user's skip, onTimeOver the end of the show time.
 */
public interface BSplashListener {
    void onLoad(BAdInfo adInfo);

    void onFail(AdError adError);

    void onShow(BAdInfo adInfo);

    void onClick(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);

    void onSkip(BAdInfo adInfo);

    void onTimeOver(BAdInfo adInfo);
}
