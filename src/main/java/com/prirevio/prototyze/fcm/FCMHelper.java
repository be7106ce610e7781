/*
 * Displays notification objects as system notifications and handles taps on them. displayFCM
 * checks a notification's city against the stored "city" preference and hands each accepted
 * notification to a new RunNotificationBuilder. onClick marks the notification read through
 * LocalNotificationsManager, then builds and starts the target intent. One eagerly created
 * instance is shared, and FcmUtilis sends every local notification through it.
 */
package com.prirevio.prototyze.fcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.fcm.IFCMHelper;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.notification.NotificationIntentUtils;
import com.prirevio.prototyze.notification.RunNotificationBuilder;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;

public class FCMHelper implements IFCMHelper {

    /**
     * Replaced on every display, so it only holds the builder of the latest notification.
     */
    private RunNotificationBuilder runNotificationBuilder;

    /**
     * Created at class load; the private constructor makes this the only instance.
     */
    public static FCMHelper instance = new FCMHelper();

    private FCMHelper() {
    }

    @Override
    public void displayFCM(NotificationFCM notificationFCM, Context context) {
        // A notification with a city is shown only if its city contains the stored city, ignoring
        // case. For example, city "Mumbai,Pune" with stored "pune" is shown.
        if (notificationFCM != null && notificationFCM.city != null) {
            Log.i("FCMHelper", "city");
            if (notificationFCM.city.toLowerCase().contains(SharedPreferenceManager.singleton().getString
                    ("city").toLowerCase())) {
                runNotificationBuilder = new RunNotificationBuilder(context);
                runNotificationBuilder.createPushNotification(notificationFCM);
            }
        } else {
            // Notifications without a city, and a null argument, go straight to the builder.
            runNotificationBuilder = new RunNotificationBuilder(context);
            runNotificationBuilder.createPushNotification(notificationFCM);
        }
    }

    @Override
    public void onClick(NotificationFCM notificationFCM, Context context) {
        updateNotificationReadStatus(notificationFCM);
        Intent intent = new Intent();
        // App-navigation intents also finish the current screen, so context must be an Activity
        // here or the cast throws.
        if (notificationFCM.appIdentifier != null) {
            intent = NotificationIntentUtils.returnAppNaviIntent(notificationFCM, context);
            ((Activity) (context)).finish();
        } else {
            intent = NotificationIntentUtils.returnInAppIntent(notificationFCM, context);
        }
        // From any other screen, the target starts in a fresh task that replaces the existing one.
        if (!(context instanceof NotificationListActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * The result is only logged; a notification without an id is never marked read.
     */
    private void updateNotificationReadStatus(NotificationFCM notificationFCM) {
        if (notificationFCM != null && notificationFCM.id != null) {
            LocalNotificationsManager.updateNotificationReadStatus(notificationFCM.id, new GenericCallback<String>() {
                @Override
                public void onRequestSuccess(String s) {
                    Log.i("FCMHelper", "update status: onRequestSuccess");

                }

                @Override
                public void onRequestFailure(Throwable throwable, String errorMessage) {
                    Log.i("FCMHelper", "update status: onRequestFailure");
                }
            });
        }
    }

}
