/*
 * Singleton entry point that hands out Firebase feature wrappers, gated on Google Play services
 * being available. Analytics and the Google account wrapper come back as null when Play services
 * are missing, so callers must check for null; the UMP wrapper is returned in every case. init()
 * only sets up the analytics wrapper, and it returns without doing anything when Play services are
 * missing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.account.GoogleAccountWrapper;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.analytics.FirebaseAnalyticsWrapper;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseAnalytics;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseService;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseUmp;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IGoogleAccount;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.ump.FirebaseUmpWrapper;

public class FirebaseServiceImpl implements IFirebaseService, IProvider {
    /**
     * volatile, so that the double-checked locking in getInstance() never hands out a partly built
     * instance.
     */
    private static volatile FirebaseServiceImpl instance;

    private FirebaseServiceImpl() {
    }

    public static FirebaseServiceImpl getInstance() {
        if (instance == null) {
            synchronized (FirebaseServiceImpl.class) {
                if (instance == null) {
                    instance = new FirebaseServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Availability depends on the Play services check alone.
     */
    private boolean isFirebaseAvailable() {
        if (!isPlayServicesAvailable()) {
            return false;
        }
        return true;
    }

    public IFirebaseAnalytics getFirebaseAnalytics() {
        if (!isFirebaseAvailable()) {
            return null;
        }
        return FirebaseAnalyticsWrapper.getInstance();
    }

    /**
     * Not gated on Play services, unlike the other getters.
     */
    public IFirebaseUmp getFirebaseUmp() {
        return FirebaseUmpWrapper.getInstance();
    }

    public IGoogleAccount getGoogleAccount() {
        if (!isFirebaseAvailable()) {
            return null;
        }
        return GoogleAccountWrapper.Companion.getInstance();
    }

    /**
     * 检查是否可以使用 Play 服务
     */
    public boolean isPlayServicesAvailable() {
        // Uses the context from BBModuleManager rather than a passed-in context, so it can run
        // before init().
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(BBModuleManager.getContext()) == ConnectionResult.SUCCESS;
    }

    @Override
    public void init(Context context) {
        if (!isFirebaseAvailable()) {
            return;
        }
        // Analytics is the only wrapper this method initializes.
        FirebaseAnalyticsWrapper.getInstance().init(context);
    }
}
