/*
 * Stand-in for Firebase Cloud Messaging (a push service this machine cannot reach): topic subscriptions
 * are accepted and go nowhere.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public void subscribeToTopic(String topic) {
    }
}
