package com.prirevio.prototyze.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Opened by a notification tap. It cancels the notification, marks it read, starts the target
 * screen and closes itself.
 */
public class CallingIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a NOTIFICATION_ID extra, the ID -1 is cancelled.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancel the notification
        notificationManager.cancel(getIntent().getIntExtra("NOTIFICATION_ID", -1));

        //read the notification from its JSON extra
        Type type = new TypeToken<NotificationFCM>() {
        }.getType();
        // The extra holds the Gson JSON written by getIntent(Context, NotificationFCM).
        NotificationFCM notificationFCM = new Gson().fromJson(getIntent().getStringExtra("NotificationFCM"), type);
        // Marked read before navigating. The update runs through a callback and its result is only
        // logged.
        updateNotificationReadStatus(notificationFCM);

        //begin extract intent
        Intent webIntent;
        /**
         * An app identifier opens another app or link, otherwise a screen of this app is opened
         */
        if (notificationFCM.appIdentifier != null) {
            webIntent = NotificationIntentUtils.returnAppNaviIntent(notificationFCM, this);
        } else {
            webIntent = NotificationIntentUtils.returnInAppIntent(notificationFCM, this);
        }
        startActivity(webIntent);
        // Finishing keeps this activity out of the back stack.
        finish();
    }

    /**
     * Get the intent of calling activity
     *
     * @param context: {@link Context}, refer to current context
     * @return Intent: return a new built intent
     */
    public static Intent getIntent(Context context, NotificationFCM notificationFCM) {
        // Returns null for a null context.
        if (context != null) {
            Intent intent = new Intent(context, CallingIntentActivity.class);
            // NEW_TASK allows a start from a non-activity context. CLEAR_TASK empties the existing
            // task first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String notification = new Gson().toJson(notificationFCM);
            intent.putExtra("NotificationFCM", notification);
            return intent;
        }
        return null;
    }

    /**
     * Update notification as read when user clicks on notification
     *
     * @param notificationFCM
     */
    private void updateNotificationReadStatus(NotificationFCM notificationFCM) {
        if (notificationFCM != null && notificationFCM.id != null) {
            LocalNotificationsManager.updateNotificationReadStatus(notificationFCM.id.longValue(), new GenericCallback<String>() {
                @Override
                public void onRequestSuccess(String response) {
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
