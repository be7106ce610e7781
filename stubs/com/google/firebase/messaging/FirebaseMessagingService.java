// Stand-in for the push messaging service: push delivery is not rebuilt here, so messages arrive
// only when something calls onMessageReceived (a test, or a local push stand-in).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
