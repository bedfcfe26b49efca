package com.ralbetec.android.advertisement;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Shared state of the package games' ad controllers: the host's ad business, the activity the ad
 * was last shown in (held weakly: check get() for null) and whether the game allows ads there.
 */
class AdViewAdapter {
    protected final IGameAdBusiness business;
    protected WeakReference<Activity> activityRef;
    protected boolean adAllowed;

    AdViewAdapter(IGameAdBusiness business) {
        this.business = business;
    }
}
