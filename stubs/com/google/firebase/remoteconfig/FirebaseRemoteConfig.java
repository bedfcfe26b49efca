// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry here
// serves. There is no backend: fetches fail and every key reads as its empty default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** No server to fetch from: the task fails and the active values stay as they are. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IllegalStateException("Remote Config is not part of this build"));
    }

    /** Nothing is ever activated, so every key has the default string value. */
    public String getString(String key) {
        return DEFAULT_VALUE_FOR_STRING;
    }
}
