package com.android.mobiefit.sdk.sensor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.mobiefit.sdk.R;
import com.android.mobiefit.sdk.callback.MobiefitSensorCallback;

/**
 * Foreground service that runs a repeating one-second timer while holding a partial wake lock.
 * Each tick reports 1 to the DurationSensorO callback and refreshes the ongoing notification.
 */
public class ForegroundTimerService extends Service {
    /**
     * The name of the channel for notifications.
     */
    private static final String CHANNEL_ID = "channel_01";
    /**
     * The same id is used for startForeground and for every notify, so each update replaces the
     * foreground notification instead of adding a new one.
     */
    public static final int NOTIFICATION = 1;
    private static final String TAG = ForegroundTimerService.class.getSimpleName();
    /**
     * Define the tick interval
     */
    private static final long INTERVAL = 1000;
    /**
     * Define the interval time for 10 hours
     */
    private static final long TEN_HOUR = 1 * 1000 * 60 * 60 * 10;
    /**
     * Indicate whether it is forground or not
     */
    private boolean isForeground = false;
    /**
     * Indicate whether it is paused or not
     */
    private boolean paused = false;
    /**
     * Indicates whether it is stopped or not
     */
    private boolean stopped = false;
    /**
     * Define the builder notification
     */
    private NotificationCompat.Builder builder;
    private PowerManager.WakeLock wakeLock;
    private CountDownTimer timer;
    /**
     * It is responsible for Notify user by notification
     */
    private NotificationManager mNotificationManager;
    /**
     * It is used for Broadcasting
     */
    BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras are read on every broadcast, so a message that carries only "pause" also
            // sets stopped to false, and the reverse.
            if (intent.getAction().equals("NotifyForegroundService")) {
                paused = intent.getBooleanExtra("pause", false);
                stopped = intent.getBooleanExtra("stop", false);
                if (paused) {
                    // Pausing cancels the timer and releases the wake lock. The service stays in the foreground. Because
                    // stopTimer clears isForeground, the next onStartCommand builds a fresh timer.
                    stopTimer();
                }
                if (stopped)
                    stopService();
            }
        }
    };

    public ForegroundTimerService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        //Get an instance of NotificationManager//
        mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification must name an existing channel, so the channel is created
        // before the builder uses CHANNEL_ID.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        builder = new NotificationCompat.Builder(this, CHANNEL_ID);

        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent in this
        // process through the same manager reach it.
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NotifyForegroundService");
        bManager.registerReceiver(mScreenStateReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started");
        // This guard stops a repeated start command from creating a second timer and acquiring the
        // wake lock again while one is running.
        if (!isForeground) {
            Log.v(TAG, "Starting the " + getClass().getSimpleName());
            // Start the service in a foreground state
            startForeground(NOTIFICATION, notifyUserThatLocationServiceStarted());
            isForeground = true;
            // The partial wake lock keeps the CPU running with the screen off so ticks keep
            // arriving. It is released when the timer stops and in onDestroy, only if it is held.
            wakeLock.acquire();
            // The timer ticks every INTERVAL (1000 ms) for TEN_HOUR (36,000,000 ms). onFinish
            // restarts it, so counting continues past ten hours until it is cancelled.
            timer = new CountDownTimer(TEN_HOUR, INTERVAL) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.i(ForegroundTimerService.class.getSimpleName(),
                            "Ontick : " + millisUntilFinished);
                    // A tick queued before the pause broadcast arrives can find the sensor
                    // stopped, with no callback, and then reports nothing.
                    MobiefitSensorCallback callback = DurationSensorO.getInstance().callback;
                    if (callback != null)
                        callback.onChange(1);
                    mNotificationManager.notify(NOTIFICATION, notifyUser());
                }

                @Override
                public void onFinish() {
                    Log.i(TAG, "Finish Called");
                    // Cancelling also sets timer to null, so a finish that arrives after
                    // cancellation does not restart the count.
                    if (timer != null)
                        timer.start();
                }
            }.start();
        }
        // If the process is killed, the system does not recreate the service. It runs again only
        // on an explicit start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "Stopping the " + getClass().getSimpleName());
        stopForeground(true);
        isForeground = false;
        stopSelf();
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.i(TAG, "Canceled");
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mScreenStateReceiver);
        super.onDestroy();
    }

    private void stopTimer() {
        isForeground = false;
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
            Log.i(TAG, "Canceled");
        }
    }

    /**
     * This method stops the service
     */
    private void stopService() {
        // The foreground state is dropped before the timer is cancelled and the service is
        // stopped. stopTimer releases the wake lock.
        stopForeground(true);
        stopTimer();
        stopSelf();
    }

    /**
     * This method sets the notification properties
     */
    private Notification notifyUserThatLocationServiceStarted() {
        // notify is called every second, so setOnlyAlertOnce keeps each update from sounding or
        // vibrating again.
        builder.setSmallIcon(getNottificationIcon())
                .setContentTitle("Acme Stridely")
                .setContentText("Stridely is tracking your run")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .setOnlyAlertOnce(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }

        // Below Jelly Bean the builder has no build(), so getNotification is used there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? builder.getNotification() : builder.build();
    }

    /**
     * This method creates the notifacation at top
     */
    private Notification notifyUser() {
        // The builder configured at start is reused, so the icon, ongoing flag and channel carry
        // over. Only the title and text are set again.
        builder.setContentTitle("Acme Stridely")
                .setContentText("Stridely is tracking your run");

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? builder.getNotification() : builder.build();
    }

    public int getNottificationIcon() {
        // From Lollipop the status bar draws small icons as white masks, so a silhouette drawable
        // is used instead of the launcher icon.
        int notificationView = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? R.drawable.mobiefit_silhoutte : R.mipmap.ic_launcher;
        return notificationView;
    }

}
