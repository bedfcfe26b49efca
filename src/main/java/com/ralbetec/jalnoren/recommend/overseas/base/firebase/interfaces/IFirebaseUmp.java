/*
 * Contract for requesting user consent, checking whether a consent form exists and showing it on
 * an Activity.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces;

import android.app.Activity;

public interface IFirebaseUmp {
    void requestConsent(Activity activity);

    boolean isConsentFormAvailable();

    void showConsentForm(Activity activity);
}
