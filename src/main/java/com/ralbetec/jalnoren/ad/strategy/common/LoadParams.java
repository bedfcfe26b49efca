/*
 * Holds one load request as an immutable value: the context to load in, the placement config, the
 * typed load parameters, the listener told about the result, and whether the load is a preload.
 * The type T ties the parameters to the ad type's own AdParam subtype, so getParam returns them
 * without a cast.
 */
package com.ralbetec.jalnoren.ad.strategy.common;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

/**
 * One load request: where, for which placement, with which parameters, and who hears the result.
 */
public class LoadParams<T extends AdParam.Base> {
    private final Context context;
    private final AdPlacement adPlacement;
    private final T param;
    private final LoadListener listener;
    private final boolean preload;

    public LoadParams(Context context, AdPlacement adPlacement, T param, LoadListener listener, boolean preload) {
        this.context = context;
        this.adPlacement = adPlacement;
        this.param = param;
        this.listener = listener;
        this.preload = preload;
    }

    public Context getContext() {
        return context;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }

    public T getParam() {
        return param;
    }

    public LoadListener getListener() {
        return listener;
    }

    public boolean isPreload() {
        return preload;
    }
}
