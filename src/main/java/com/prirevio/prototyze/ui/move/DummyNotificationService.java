package com.prirevio.prototyze.ui.move;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.notification.RunNotificationBuilder;

/**
 * Keeps the app in the foreground while a run is recorded, with an ongoing notification.
 * MoveActivity and JustRunMoveActivity start it when the session starts. It stops itself when the
 * local "NotifyForegroundService" broadcast asks to stop (the summary sends it once the run has
 * ended), or when the app's task is removed.
 */
public class DummyNotificationService extends Service {

    private static final String TAG = DummyNotificationService.class.getSimpleName();
    private static final String CHANNEL_ID = "run_session";
    /**
     * Differs from id 0, which the move screens use for their own stats notification.
     */
    public static final int NOTIFICATION = 2;

    private boolean isForeground = false;

    /**
     * Only a message with stop=true ends the service; a pause keeps the run, so it is ignored.
     */
    private BroadcastReceiver mStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("stop", false)) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.run_session_channel), NotificationManager.IMPORTANCE_LOW));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mStopReceiver,
                new IntentFilter("NotifyForegroundService"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start during the same run keeps the notification already shown.
        if (!isForeground) {
            Log.i(TAG, "Run started, going to the foreground");
            startForeground(NOTIFICATION, buildNotification());
            isForeground = true;
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(new RunNotificationBuilder(this).getNottificationIcon())
                .setContentTitle(getString(R.string.run_session_notification_title))
                .setContentText(getString(R.string.run_session_notification_text))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Run ended, leaving the foreground");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mStopReceiver);
        stopForeground(true);
        isForeground = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
