// Stand-in for Firebase Cloud Messaging's service (the push service is unavailable here), not the
// real SDK. A plain Service whose two callbacks a host (or a test) calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The real service hands back its own binder; here it is null.
        return null;
    }

    /** A message arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** A new token was made for this install. */
    public void onNewToken(String token) {
    }
}
