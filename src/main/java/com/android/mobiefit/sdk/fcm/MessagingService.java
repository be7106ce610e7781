/*
 * Handles incoming FCM data messages: the payload map is converted to a NotificationFCM through
 * FCMUtility.getNotificationMap and GSONUtility, then saved, then shown through the IFCMHelper
 * registered on MobiefitSDKContract.
 */
package com.android.mobiefit.sdk.fcm;

import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessagingService extends FirebaseMessagingService {

    private NotificationFCM notificationFCM;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        notificationFCM = GSONUtility.getPOJOFromMap(FCMUtility.getNotificationMap(remoteMessage.getData()), NotificationFCM.class);
        // A payload that maps to null is dropped before saving, logging or display.
        if(notificationFCM != null) {
            notificationFCM.save();
        } else {
            return;
        }
        Log.d("FCM recieved::", notificationFCM.toString());
        GSONUtility.printObjectJSON(notificationFCM);
        //the notification is displayed only when the payload has neither "nt" nor "nm"
        if((!remoteMessage.getData().containsKey("nt"))&&(!remoteMessage.getData().containsKey("nm"))) {
            // ifcmHelper must already be set on the contract instance, since it is dereferenced
            // without a check.
            MobiefitSDKContract.instance().ifcmHelper.displayFCM(notificationFCM, getApplicationContext());
        }

    }
}
