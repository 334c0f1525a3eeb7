// Stand-in for the Firebase Cloud Messaging service base class (firebase-messaging). With no push
// service nothing ever delivers a message or a token to it; subclasses keep their handlers, and
// binding is refused as the real service does.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Base handler: a subclass decides what a message means.
    }

    public void onNewToken(String token) {
        // Base handler: a subclass decides where a token goes.
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
