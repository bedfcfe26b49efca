/*
 * Records house-ad shows and clicks as analytics events through one lazily created shared
 * instance. Both public methods go through report, which reads the platform's config and recorder
 * on every call, so toggling own statistics takes effect without recreating this object.
 */
package com.ralbetec.jalnoren.ad.strategy.api;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own statistics of house-ad shows and clicks, sent through the analytics recorder
 * when AdConfig.isEnableOwnStat is on.
 */
public class OwnAnalysisManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OwnAnalysisManager sInstance;

    private final Context mContext;

    private OwnAnalysisManager(Context context) {
        // Keeps only the application context, so a passed activity is not retained.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static OwnAnalysisManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (OwnAnalysisManager.class) {
                if (sInstance == null) {
                    // The first caller's context is kept; contexts passed on later calls are
                    // ignored.
                    sInstance = new OwnAnalysisManager(context);
                }
            }
        }
        return sInstance;
    }

    public void ownClickAnalysis(String placementId, BAdInfo adInfo, int adPlaceType) {
        report("own_click", placementId, adInfo, adPlaceType);
    }

    public void ownShowAnalysis(String placementId, BAdInfo adInfo, int adPlaceType) {
        report("own_show", placementId, adInfo, adPlaceType);
    }

    private void report(String eventKey, String placementId, BAdInfo adInfo, int adPlaceType) {
        AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
        IAnalyticsEventRecorder recorder = BBAdPlatform.getInstance().getAnalyticsEventRecorder();
        // The event is silently dropped when own statistics are off, no recorder is set, or there
        // is no ad info.
        if (adConfig == null || !adConfig.isEnableOwnStat() || recorder == null || adInfo == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        // A null placement id is sent as the text "null".
        values.put("placementId", String.valueOf(placementId));
        values.put("placeType", String.valueOf(adPlaceType));
        AdNativeBean adNativeBean = adInfo.getAdNativeBean();
        if (adNativeBean != null) {
            // adId and adProviderType are added only when present, so the recorder may get two to
            // four values.
            values.put("adId", String.valueOf(adNativeBean.getAdId()));
        }
        if (adInfo.getAdUnit() != null) {
            values.put("adProviderType", String.valueOf(adInfo.getAdUnit().getAdProviderType()));
        }
        recorder.startTrack(eventKey, values);
    }
}
