// Stands in for the Firebase Cloud Messaging service base class
// (com.google.firebase:firebase-messaging). No messages or tokens come from Google here: whoever
// holds the service (a test) hands them in through onMessageReceived and onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Called with each message that arrives; does nothing unless overridden. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called with a new registration token; does nothing unless overridden. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
