package com.ralbetec.jalnoren.ad.strategy.api;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * What a BNative tells the app. onFail covers failed loads and refused shows
 * (AdError.isRenderError).
 */
public interface BNativeListener {
    void onLoad(BAdInfo adInfo);

    void onFail(AdError adError);

    void onShow(BAdInfo adInfo);

    void onClick(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);
}
