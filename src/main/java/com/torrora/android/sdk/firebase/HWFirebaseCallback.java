/*
 * Receives Firebase messaging events: token fetch results, token refreshes and incoming messages.
 */
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface HWFirebaseCallback {
    void onGetToken(boolean isSuccess, String token);

    void onNewToken(String token);

    void onMessageReceived(RemoteMessage message);
}
