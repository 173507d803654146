/*
 * Relays Firebase Cloud Messaging events to the app through LocalBroadcastManager, so only
 * receivers inside this process hear them.
 */
package world.tech.info.nmc.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Stores the token under "regId" in the "ah_firebase" preferences, where registration
        // picks it up to send to the server; apply writes it in the background.
        getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete").putExtra("token", token));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the data payload's "message" value is forwarded; the extra is null when the payload
        // lacks that key.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("pushNotification")
                .putExtra("message", remoteMessage.getData().get("message")));
    }
}
