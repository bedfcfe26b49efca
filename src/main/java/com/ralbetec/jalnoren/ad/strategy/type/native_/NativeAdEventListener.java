package com.ralbetec.jalnoren.ad.strategy.type.native_;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

/**
 * The events of one shown ad of this format, as the mediation manager passes them on to the API
 * object that showed it.
 */
public interface NativeAdEventListener extends BaseAdEventListener {
    void onShow(BAdInfo adInfo);

    void onClick(BAdInfo adInfo);

    void onClickAnalysis(BAdInfo adInfo);

    void onClose(BAdInfo adInfo);

    void onRenderFail(BAdInfo adInfo, AdError adError);

    /**
     * A step of the show with its time, for the operating-process record; nothing by default.
     */
    default void recordOperatingProcessTime(int stepCode, String stepDescription, String stepDetail) {
    }
}
