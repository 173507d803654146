/*
 * Stand-in for Firebase Cloud Messaging's service base class (a push service this machine cannot reach).
 * The real SDK calls onNewToken with the device's token and onMessageReceived with each push message;
 * here nothing pushes, so only a caller of the app's own service does.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
