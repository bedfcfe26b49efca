package com.ralbetec.jalnoren.ad.strategy.manager;

import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

/**
 * Statistics of the ad core sent through the app's analytics recorder.
 */
public class AdStatManager {
    private static volatile AdStatManager sInstance;

    public static AdStatManager getInstance() {
        if (sInstance == null) {
            synchronized (AdStatManager.class) {
                if (sInstance == null) {
                    sInstance = new AdStatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Records one step of the placement config request: 0 sent, 1 answered, 2 failed.
     */
    public void addAdTrackingInfoFromGetAds(int status) {
        final String step = status == 0 ? "request" : status == 1 ? "success" : "fail";
        LogUtil.i("Stat", () -> "getAds " + step);
        IAnalyticsEventRecorder recorder = BBAdPlatform.getInstance().getAnalyticsEventRecorder();
        if (recorder != null) {
            recorder.recordEvent("ad_get_places", step);
        }
    }
}
