// Stand-in for Firebase Cloud Messaging (not served): the base of the app's push service. No
// pushes arrive without the service, so nothing binds to it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
