/*
 * Contract for logging one named analytics event with a parameter Bundle.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces;

import android.os.Bundle;

public interface IFirebaseAnalytics {
    void logEvent(String eventName, Bundle bundle);
}
