package com.android.mobiefit.sdk.fcm;

import android.content.Context;

import com.android.mobiefit.sdk.model.NotificationFCM;

/**
 * Developer need to implement these methods for handling FCM.
 */
public interface IFCMHelper {

    /*
     * this function will be called when fcm is to be shown in the notification bar
     */
    public void displayFCM(NotificationFCM notificationFCM, Context context);

    /*
    * this method will be called when fcm is clicked
     */
    public void onClick(NotificationFCM notificationFCM, Context context);
}
