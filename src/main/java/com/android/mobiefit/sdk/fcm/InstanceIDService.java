/*
 * Runs when Firebase issues a new instance-ID token and forwards it to DeviceManager.setFCMToken
 * for registration. The callback only logs the outcome, so a failed registration is not retried
 * here.
 */
package com.android.mobiefit.sdk.fcm;

import android.util.Log;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.DeviceManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d("FCM InstanceId", "Refreshed token received");

        // Only whether the token is present gets logged, never the token itself; a null token is
        // still passed on to setFCMToken.
        Log.d("FCM Token", refreshedToken != null ? "Token present" : "Token missing");
        //calling the method store token and passing token
        DeviceManager.setFCMToken(refreshedToken, new GenericCallback() {
            @Override
            public void onRequestSuccess(Object obj) {
                Log.d("FCM instanceId", "FCM Registered sucessfully");
            }

            @Override
            public void onRequestFailure(Throwable t, String message) {
                Log.d("FCM instanceId", "FCM Registraton failed");
            }
        });
    }

}
