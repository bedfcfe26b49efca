/*
 * Messaging service that passes each new registration token to FirebaseMessageWrapper.submitToken.
 * Incoming messages are ignored, and the other callbacks only call the superclass.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        // Empty tokens are filtered inside submitToken, so none is checked here.
        FirebaseMessageWrapper.getInstance().submitToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
    }

    @Override
    public void onMessageSent(@NonNull String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(@NonNull String s, @NonNull Exception e) {
        super.onSendError(s, e);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }
}
