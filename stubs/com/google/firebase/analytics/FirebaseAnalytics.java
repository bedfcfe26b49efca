// Stand-in for FirebaseAnalytics of the served measurement library, which records an event only
// with the product's google_app_id (its Google services file) and hands it to Play services'
// measurement module for Google's servers; none is part of this build. Its class is compiled over
// the served library's one (whose nested Event, Param and ConsentType classes stay). An event is
// written to the log under the library's tag "FA", as the library does with its logging on.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: " + name + ", " + params);
    }
}
