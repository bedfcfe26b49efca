// Stand-in for FirebaseMessaging of firebase-messaging, which hands a push token only with a
// FirebaseApp set up from the product's Google services file and Google's servers behind Play
// services; neither is part of this build. Its class is compiled over the served library's one.
// The token is made on the device, one per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The push token, at once. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
