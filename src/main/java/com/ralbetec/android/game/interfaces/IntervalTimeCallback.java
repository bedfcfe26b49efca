package com.ralbetec.android.game.interfaces;

import android.content.Context;

import com.ralbetec.android.game.adapter.ad.IAdService;

/**
 * A mini-program ad service that also tells the least time between two splash ads.
 */
public interface IntervalTimeCallback extends IAdService {

    int getSplashIntervalTime(Context context);
}
