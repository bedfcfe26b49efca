package com.ralbetec.jalnoren.ad.core;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;

/**
 * The ad core's process-wide state: the application context and the AdConfig it was started with.
 */
public class BBAdPlatform {
    private static volatile BBAdPlatform sInstance;

    private Context context;
    private AdConfig adConfig;

    public static BBAdPlatform getInstance() {
        if (sInstance == null) {
            synchronized (BBAdPlatform.class) {
                if (sInstance == null) {
                    sInstance = new BBAdPlatform();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application context and the config; a later call replaces both.
     */
    public void init(Context context, AdConfig adConfig) {
        this.context = context.getApplicationContext();
        this.adConfig = adConfig;
        ThreadHelper.init();
    }

    public Context getContext() {
        return context;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdConfig.IUserVipDataListener getUserVipDataListener() {
        return adConfig == null ? null : adConfig.getUserVipDataListener();
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        return adConfig == null ? null : adConfig.getAnalyticsEventRecorder();
    }
}
