/*
 * Sends one load or show event to the app's analytics recorder. The event type becomes part of the
 * event name, so 103 becomes "ad_track_103", and the AdTrackInfo fields become a map of strings.
 * Every non-null info is logged first, even when no recorder is set; in that case nothing further
 * is sent.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the ad events of loads and shows (an event type and its AdTrackInfo) to the app's
 * analytics recorder as "ad_track_<type>".
 */
public class AdTrackManager {
    private static volatile AdTrackManager sInstance;

    private final Context mContext;

    private AdTrackManager(Context context) {
        // The application context is kept so the singleton holds no Activity. Only the context of
        // the first getInstance call is used; later calls ignore theirs, and a null first context
        // leaves this null.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static AdTrackManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AdTrackManager.class) {
                if (sInstance == null) {
                    sInstance = new AdTrackManager(context);
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A null info is not sent.
     */
    public void addAdTrackInfo(int type, AdTrackInfo adTrackInfo) {
        if (adTrackInfo == null) {
            return;
        }
        LogUtil.iP(adTrackInfo.getPlacementId(), "Track", () -> "track " + type + " " + adTrackInfo);
        IAnalyticsEventRecorder recorder = BBAdPlatform.getInstance().getAnalyticsEventRecorder();
        if (recorder == null) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        // String.valueOf turns a missing field into the text "null" instead of leaving the key
        // out. Only errorCode is left out, and only when there is no error.
        values.put("requestId", String.valueOf(adTrackInfo.getRequestId()));
        values.put("placementId", String.valueOf(adTrackInfo.getPlacementId()));
        values.put("adProviderType", String.valueOf(adTrackInfo.getAdProviderType()));
        values.put("unitId", String.valueOf(adTrackInfo.getUnitId()));
        values.put("preLoad", String.valueOf(adTrackInfo.isPreLoad()));
        values.put("reason", String.valueOf(adTrackInfo.getReason()));
        if (adTrackInfo.getAdError() != null) {
            values.put("errorCode", adTrackInfo.getAdError().getCode());
        }
        recorder.startTrack("ad_track_" + type, values);
    }
}
