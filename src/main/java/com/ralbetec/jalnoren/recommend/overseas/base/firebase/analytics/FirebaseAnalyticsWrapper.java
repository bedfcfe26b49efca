/*
 * Singleton holding one FirebaseAnalytics instance, which is created in init(). logEvent()
 * forwards events to it, and it silently drops events logged before init().
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IFirebaseAnalytics;

public class FirebaseAnalyticsWrapper implements IFirebaseAnalytics {
    private static FirebaseAnalyticsWrapper instance;
    private Context context;
    private FirebaseAnalytics firebaseAnalytics;

    private FirebaseAnalyticsWrapper() {
    }

    public static FirebaseAnalyticsWrapper getInstance() {
        if (instance == null) {
            synchronized (FirebaseAnalyticsWrapper.class) {
                if (instance == null) {
                    instance = new FirebaseAnalyticsWrapper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept instead of the passed-in one, so an Activity is not held
        // for the singleton's lifetime.
        this.context = context.getApplicationContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
    }

    @Override
    public void logEvent(String eventName, Bundle bundle) {
        // Events logged before init(), or when init() was never called because Play services are
        // missing, are dropped without error.
        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
