/*
 * Stand-in for Firebase's FirebaseMessagingService (Firebase's servers can't be reached here): a
 * plain Service whose callbacks whoever plays the push service calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
