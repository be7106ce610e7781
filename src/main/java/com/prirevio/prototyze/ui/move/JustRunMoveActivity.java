/*
 * Runs the screen of a live run session. On creation it builds a map of sensor callbacks that
 * write duration, distance, pace, calories and location updates into the views and into an ongoing
 * notification. It then hands that map to the activity manager singleton, which starts, resumes or
 * continues a session depending on the intent extras. The notification's Pause, Resume and Stop
 * buttons send broadcasts back to a receiver registered on this context, and these reach the same
 * play/pause and stop paths as the on-screen buttons. mIsSessionRunning is the state shared
 * between playPause and that receiver, and the notification text is rebuilt from notifDuration and
 * notifDistance, which the callbacks overwrite before each update.
 */
package com.prirevio.prototyze.ui.move;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.MobiefitSensorCallback;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.manager.interfaces.IMobiefitActivityOrchestrator;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.UserSegment;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.dmplayer.activities.DMPlayerBaseActivity;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.notification.RunNotificationBuilder;
import com.prirevio.prototyze.ui.home.HomeHelper;
import com.prirevio.prototyze.ui.summary.SummaryActivity;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.PermissionUtils;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every control, as the orchestrator that receives onSegmentEnd
 * from the activity manager, and as the callback for location settings results.
 */
public class JustRunMoveActivity extends AppCompatActivity implements View.OnClickListener,
        IMobiefitActivityOrchestrator, ResultCallback<LocationSettingsResult> {

    /**
     * Set to true in onCreate only when a session object was obtained, and flipped by playPause
     * afterwards. While it is false the session is paused or was never started.
     */
    private boolean mIsSessionRunning;
    /**
     * Registered through LocalBroadcastManager in onResume and removed in onPause, so GPS changes
     * are only reflected while the screen is in the foreground.
     */
    BroadcastReceiver mGpsStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setGpsStatusChange();
        }
    };
    /**
     * Cached lazily on the first lock toggle; a value of zero means it has not been computed yet.
     */
    private float mTranslationDx, mLockBtnX;
    /**
     * Blocks further lock or unlock taps while the 400 ms slide animation runs, and is cleared in
     * each onAnimationEnd.
     */
    private boolean isLockActionInProgress;
    private RelativeLayout mParentView;
    private RelativeLayout mMusicViewContainer;
    private Chronometer mChronometer;
    private ImageView mPlayPauseBtn;
    private ImageButton mUnlockBtn, mLockBtn;
    private ImageView mStopBtn;
    private ImageView mLocationBtn, mMusicBtn;
    private LocationManager mLocationManager;
    private TextViewWithFont mTurnOnGpsLabel;
    private TextViewWithFont mGpsLabel;
    private ImageView mGpsStatusIcon;
    private ProgramLevel mCurrentProgramLevel;
    private MobiefitActivityManager.ActiveProgramSegments mActiveProgramSegments;
    private Map<MobiefitActivityManager.MobiefitSensor, MobiefitSensorCallback> mCallbackMap;
    private TextViewWithFont mDistance;
    private TextViewWithFont mPace;
    private TextViewWithFont mcalories;
    /**
     * Pattern "0.0" with RoundingMode.DOWN truncates instead of rounding, so 1.79 km is shown as
     * "1.7" and never as "1.8".
     */
    private DecimalFormat df2;
    private String milesOrKms;
    private TextViewWithFont labelKm;
    private TextViewWithFont text_pace_units;
    private AlertDialog mydialog;
    private Vibrator vibrator;
    /**
     * Latest elapsed time in seconds, as reported by the DURATION_UP callback; the stop analytics
     * call reports it.
     */
    private int totalSec = 0;
    private NotificationCompat.Builder notificationBuilder;
    private String notifDistance;
    /**
     * These two strings are the only content of the notification's inbox lines;
     * initNotificationStats and updateNotificationValue both read them.
     */
    private String notifDuration = "0m 0s";
    private NotificationManager notificationManager;
    private NotificationCompat.InboxStyle inboxStyle;
    /**
     * Goal distance of the current program level, passed to the meter converters. A value of zero
     * means no goal, so the distance counts up instead of down.
     */
    int fixedMetric = 0;
    /**
     * When true the notification offers Resume instead of Pause. Only the broadcast receiver
     * changes it, not the on-screen play/pause button.
     */
    private boolean notifPlay = false;
    private IntentFilter intentFilter;
    private PhoneCallListener mPhoneListener;
    /**
     * Receives the three notification button actions, which arrive as system broadcasts through
     * the PendingIntents built in initNotificationStats.
     */
    private BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The notification is rebuilt with a Resume button first. The session is toggled only
            // if it is running, so a repeated pause cannot resume it.
            if ("PAUSE_ACTION".equals(action)) {
                Log.v("notification", "Pressed PAUSE");
                notifPlay = true;
                initNotificationStats();
                if (mIsSessionRunning) {
                    onMovePlayPause();
                }

            } else if ("STOP_ACTION".equals(action)) {
                Log.v("notification", "Pressed STOP");
                // Collapses the notification shade. The REORDER_TO_FRONT and SINGLE_TOP flags then
                // bring the existing instance forward rather than creating a new one, so the stop
                // dialog appears on this screen.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                Intent i = new Intent(context, JustRunMoveActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                // Opens the stop confirmation only when none is showing, so repeated Stop taps do
                // not stack dialogs.
                if (mydialog == null || !mydialog.isShowing()) {
                    onMoveStop();
                }

            } else if ("PLAY_ACTION".equals(action)) {
                // This branch has no running check: playPause toggles the state, so the session
                // resumes here because the Resume button is only built after a pause action.
                Log.v("notification", "Pressed PLAY");
                notifPlay = false;
                initNotificationStats();
                onMovePlayPause();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.just_run_move_layout);

        // Service to listen to gps enable
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // An empty "units" preference falls back to "Km". Every later check compares against "Km"
        // exactly, so any other stored value takes the miles branch.
        milesOrKms =
                SharedPreferenceManager.singleton().getString("units").isEmpty()
                        ? "Km" : SharedPreferenceManager.singleton().getString("units");
        // Starts the notification at, for example, "0.0Km" until the first distance callback
        // replaces it.
        notifDistance = "0.0" + milesOrKms;
        // initialise views & listeners
        initViews();

        setOnClickListeners();
        firePhoneCallListner();
        df2 = new DecimalFormat("0.0");
        df2.setRoundingMode(RoundingMode.DOWN);

        // fetch the current programlevel
        mCurrentProgramLevel = MobiefitActivityManager.getInstance().getCurrentProgramLevel();

        // Only a non-zero goal distance overrides fixedMetric; a missing program level leaves it
        // at 0.
        if (mCurrentProgramLevel != null) {
            if (mCurrentProgramLevel.levelGoalDistance != 0)
                fixedMetric = mCurrentProgramLevel.levelGoalDistance;
        }

        // Shows the goal before any update arrives. For example, a goal of 5000 m displays "5.0"
        // in km, while no goal displays "0.0".
        if (milesOrKms.equals("Km"))
            mDistance.setText(df2.format(CommonUtilities.convertMetersToKilometers(fixedMetric)));
        else
            mDistance.setText(df2.format(CommonUtilities.convertMetersToMiles(fixedMetric)));

            /* ******* Create Callback map ******* */
        mCallbackMap = new HashMap<>();

        // Writes the formatted time straight into the Chronometer's text, so the widget displays
        // sensor time instead of its own count. It also forwards the time and the current
        // segment's goal duration to MapActivity when that screen is in front.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.DURATION_UP, new MobiefitSensorCallback<Integer>() {
            @Override
            public void onChange(Integer time) {
                Log.i("JustRunMoveActivity", "Duration::" + time);
                totalSec = time;
                mChronometer.setText(CommonUtilities.getHrsMinsSecs(time));
                Activity activity = MobiefitRun.getInstance().getCurrentActivity();
                if (activity instanceof MapActivity) {
                    if ((MapActivity) activity != null) {
                        ((MapActivity) activity).chronometerTime(time, mActiveProgramSegments.current.goalDuration, 0);
                    }
                }
                // When CommonUtilities.getMinutes reports more than 60, the notification uses the
                // getHrsMins format. Otherwise it shows minutes and seconds, for example "12m 5s".
                if (CommonUtilities.getMinutes(totalSec) > 60) {
                    notifDuration = CommonUtilities.getHrsMins(totalSec);
                } else {
                    notifDuration = CommonUtilities.getMinutes(totalSec) + "m " +
                            CommonUtilities.getSeconds(totalSec) + "s";
                }
                // Relies on notificationBuilder and notificationManager, which
                // initNotificationStats sets in onCreate before the session is started.
                updateNotificationValue();

            }
        });
        // set callback for distance based on the current programLevel(UP or DOWN)
        if (fixedMetric > 0) {
            mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.DISTANCE_DOWN, new MobiefitSensorCallback<Float>() {
                @Override
                public void onChange(Float distance) {
                    Log.i("JustRunMoveActivity", "Distance::" + distance);
                    if (milesOrKms.equals("Km")) {
                        // Non-positive remaining distance is clamped to "0.0", so overshooting the
                        // goal never shows a negative value. For example, 1234 m shows "1.2" and
                        // -50 m shows "0.0".
                        String dist = (distance <= 0) ? "0.0" : df2.format(CommonUtilities.convertMetersToKilometers(distance.doubleValue()));
                        mDistance.setText(dist);
                        notifDistance = dist + "Km";
                    } else {
                        String dist = (distance <= 0) ? "0.0" : df2.format(CommonUtilities.convertMetersToMiles(distance.doubleValue()));
                        mDistance.setText(dist);
                        notifDistance = dist + "Mi";
                    }
                    updateNotificationValue();

                }
            });
        } else {
            mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.DISTANCE_UP, new MobiefitSensorCallback<Float>() {
                @Override
                public void onChange(Float distance) {
                    Log.i("JustRunMoveActivity", "Distance::" + distance);
                    if (milesOrKms.equals("Km")) {
                        // The counting-up path has no clamp because the covered distance starts at
                        // zero; df2 still truncates, so 999 m shows "0.9".
                        String dist = df2.format(CommonUtilities.convertMetersToKilometers(distance.doubleValue()));
                        mDistance.setText(dist);
                        notifDistance = dist + "Km";
                    } else {
                        String dist = df2.format(CommonUtilities.convertMetersToMiles(distance.doubleValue()));
                        mDistance.setText(dist);
                        notifDistance = dist + "Mi";

                    }
                    updateNotificationValue();

                }
            });
        }
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.PACE_UP, new MobiefitSensorCallback<Double>() {
            @Override
            public void onChange(Double pace) {
                Log.i("JustRunMoveActivity", "Pace::" + pace);

                // String.format rounds half-up rather than truncating like df2, so a pace of 5.46
                // shows "5.5".
                mPace.setText(String.format("%.1f", pace));
            }
        });
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.CALORIE_UP, new MobiefitSensorCallback<Double>() {
            @Override
            public void onChange(Double calories) {
                Log.i("JustRunMoveActivity", "Calorie::" + calories);
                // Values of 100 and above drop the decimal, for example 123.4 shows "123", while
                // 45.67 shows "45.7".
                if (calories >= 100)
                    mcalories.setText(String.format("%.0f", calories));
                else
                    mcalories.setText(String.format("%.1f", calories));
            }
        });
        // Expects the update map to carry a "distance" entry, which is read by the log line, and a
        // "location" entry.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.LOCATION, new MobiefitSensorCallback<Map<String, Object>>() {
            @Override
            public void onChange(final Map<String, Object> distance) {
                Log.i("JustRunMoveActivity", "Calorie::" + distance.get("distance").toString());
                Location location = (Location) distance.get("location");
                // A location from a mock provider shows the warning popup, removes notification 0
                // and stops the session. Execution still falls through to the trail update below.
                if (MockLocationDetectionPresenter.singleton().isLocationFromMockProvider(JustRunMoveActivity.this,
                        location)) {
                    MockLocationDetectionPresenter.singleton().showMockPopup(JustRunMoveActivity.this.getString(
                            R.string.mock_message), JustRunMoveActivity.this, true,
                            MobiefitActivityManager.getInstance().getCurrentUserActivity().id);
                    notificationManager.cancel(0);
                    MobiefitActivityManager.getInstance().stop();
                }

                // The map trail is refreshed only when MapActivity is the current activity,
                // because only that screen draws it.
                if (location != null) {
                    Activity activity = MobiefitRun.getInstance().getCurrentActivity();
                    if (activity instanceof MapActivity) {
                        if ((MapActivity) activity != null) {
                            ((MapActivity) activity).updateTrail();
                        }
                    }
                }

            }
        });

        Intent intent = new Intent(this, DummyNotificationService.class);
        startService(intent);
        // Builds and posts the first notification before the session starts, so the builder and
        // manager exist when the first callback calls updateNotificationValue.
        initNotificationStats();
        // The receiver is registered on the context, not through LocalBroadcastManager, because
        // PendingIntent.getBroadcast sends the actions as system broadcasts. It is registered once
        // here: the notification is rebuilt on each action, and a second registration would
        // deliver each action twice.
        intentFilter = new IntentFilter();
        intentFilter.addAction("PLAY_ACTION");
        intentFilter.addAction("PAUSE_ACTION");
        intentFilter.addAction("STOP_ACTION");
        registerReceiver(mScreenStateReceiver, intentFilter);

        // Navigation extras choose how the session is obtained: forward(), resumeActivitySegment()
        // with the state saved in HomeHelper, or backward(). All three receive the same callback
        // map and this activity as orchestrator.
        if (isForwardNavigation()) {
            try {
                mActiveProgramSegments = MobiefitActivityManager.getInstance().forward(mCallbackMap, this);
            } catch (Exception e) {
                // Calls the superclass directly because this class's onBackPressed does nothing.
                // mActiveProgramSegments then stays null and onCreate returns early below.
                super.onBackPressed();
            }
        } else if (isResumeLevel()) {
            mActiveProgramSegments = MobiefitActivityManager.getInstance().
                    resumeActivitySegment(HomeHelper.singleton().pgmLevel, HomeHelper.singleton().userActivity, true,
                            mCallbackMap, this);

            // The saved activity's distance and calories are copied onto the screen and into the
            // notification string, without the non-positive clamp the DISTANCE_DOWN callback
            // applies.
            if (milesOrKms.equals("Km")) {
                String dist = df2.format(CommonUtilities.convertMetersToKilometers(HomeHelper.singleton().userActivity.distance));
                mDistance.setText(dist);
                notifDistance = dist + "Km";
            } else {
                String dist = df2.format(CommonUtilities.convertMetersToMiles(HomeHelper.singleton().userActivity.distance));
                mDistance.setText(dist);
                notifDistance = dist + "Mi";
            }
            if (HomeHelper.singleton().userActivity.calories >= 100)
                mcalories.setText(String.format("%.0f", HomeHelper.singleton().userActivity.calories));
            else
                mcalories.setText(String.format("%.1f", HomeHelper.singleton().userActivity.calories));
        } else {
            // We start the session
            mActiveProgramSegments = MobiefitActivityManager.getInstance().backward(mCallbackMap, this);
        }

        // Without a session the flag stays false and the vibration, screen-on flag, unit labels
        // and permission request are all skipped. The receiver and phone listener are already
        // registered, so onDestroy still finds them to unregister.
        if (mActiveProgramSegments == null)
            return;

        mIsSessionRunning = true;

        // Calling equals on the literal keeps a null preference value from throwing; only the
        // exact string "on" enables the 500 ms vibration.
        if ("on".equals(SharedPreferenceManager.singleton().getString("VIBRATE_ON_SESSION_CHANGE"))) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }

        if ("on".equals(SharedPreferenceManager.singleton().getString("SCREENON"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (milesOrKms.equals("Km")) {
            labelKm.setText(getResources().getString(R.string.km_unit_label));
            text_pace_units.setText(getResources().getString(R.string.min_km_unit_label));
        } else {
            labelKm.setText(getResources().getString(R.string.miles_unit_label));
            text_pace_units.setText(getResources().getString(R.string.min_miles_unit_label));
        }

        // Asks for fine location after the session has begun, with request code 1; the session
        // itself does not wait for the answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, 1, Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
    }

    /**
     * Builds a new builder on each call, so the action buttons always match notifPlay.
     * Notification id 0 is shared with every cancel call in this class, and notify replaces the
     * existing entry.
     */
    private void initNotificationStats() {

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap largeIconBitmap = BitmapFactory.decodeResource
                (this.getResources(), new RunNotificationBuilder(this).getNotificationLargeIcon());
        notificationBuilder =
                new NotificationCompat.Builder(this).setSmallIcon(new RunNotificationBuilder
                        (this).getNottificationIcon())
                        .setLargeIcon(largeIconBitmap).setColor(getResources().getColor(R.color.notification_small_icon_color))
                        .setContentTitle("Running").setAutoCancel(true);

        inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine("Duration : " + notifDuration);
        inboxStyle.addLine("Distance : " + notifDistance);
        notificationBuilder.setStyle(inboxStyle);

        // Only one of Pause or Resume is added, depending on notifPlay. Stop is always added after
        // it, so the notification shows exactly two buttons.
        if (notifPlay) {
            Intent intent0 = new Intent();
            intent0.setAction("PLAY_ACTION");
            // All three PendingIntents share request code 12345, but their actions differ, so the
            // platform keeps them as separate intents. FLAG_UPDATE_CURRENT refreshes a matching
            // one instead of failing.
            PendingIntent butPlayperdingIntent = PendingIntent.getBroadcast(this, 12345, intent0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.button_resume_normal, "Resume",
                    butPlayperdingIntent);

        } else {
            Intent intent0 = new Intent();
            intent0.setAction("PAUSE_ACTION");
            PendingIntent butPauseperdingIntent = PendingIntent.getBroadcast(this, 12345, intent0,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.button_pause_normal, "Pause",
                    butPauseperdingIntent);

        }

        Intent intent = new Intent();
        intent.setAction("STOP_ACTION");
        PendingIntent butPendingIntent = PendingIntent.getBroadcast(this, 12345, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.addAction(R.drawable.button_stop_normal, "Stop",
                butPendingIntent);
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Keeps the actions of the last builder and replaces only the two inbox lines, so it is called
     * for the frequent sensor updates. It requires initNotificationStats to have run first.
     */
    private void updateNotificationValue() {

        inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine("Duration : " + notifDuration);
        inboxStyle.addLine("Distance : " + notifDistance);
        notificationBuilder.setStyle(inboxStyle);
        notificationManager.notify(0, notificationBuilder.build());
    }

    private boolean isResumeLevel() {
        Intent intent = getIntent();
        // True only when the "resumeLevel" extra is present and set to true; an absent extra
        // yields false.
        return intent.hasExtra("resumeLevel") && intent.getBooleanExtra("resumeLevel", false);
    }

    /**
     * Must run before setOnClickListeners and before onCreate writes the initial distance, since
     * both use these fields.
     */
    private void initViews() {
        mMusicViewContainer = (RelativeLayout) findViewById(R.id.musicViewContainer);
        mParentView = (RelativeLayout) findViewById(R.id.parentLayout);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mUnlockBtn = (ImageButton) findViewById(R.id.lockedBtn);
        mLockBtn = (ImageButton) findViewById(R.id.lockBtnView);
        mGpsStatusIcon = (ImageView) findViewById(R.id.gpsStatusIcon);
        mPlayPauseBtn = (ImageView) findViewById(R.id.move_play_pause);
        mLocationBtn = (ImageView) findViewById(R.id.locationBtnView);
        mMusicBtn = (ImageView) findViewById(R.id.musicBtnView);
        mStopBtn = (ImageView) findViewById(R.id.move_stop);

        mTurnOnGpsLabel = (TextViewWithFont) findViewById(R.id.textGpsStatusMessage);
        mGpsLabel = (TextViewWithFont) findViewById(R.id.gpsStatus);
        mDistance = (TextViewWithFont) findViewById(R.id.move_distance);
        mPace = (TextViewWithFont) findViewById(R.id.move_pace);
        mcalories = (TextViewWithFont) findViewById(R.id.move_calorie);
        labelKm = (TextViewWithFont) findViewById(R.id.labelKm);

        text_pace_units = (TextViewWithFont) findViewById(R.id.text_pace_units);
    }

    /**
     * Sets Onclick listener in the activity
     */
    private void setOnClickListeners() {
        mTurnOnGpsLabel.setOnClickListener(this);
        mLockBtn.setOnClickListener(this);
        mUnlockBtn.setOnClickListener(this);
        mLocationBtn.setOnClickListener(this);
        mMusicBtn.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);
    }

    // 101 locks the screen, any other value unlocks it
    private void toggleScreenLock(int id) {

        // if there's an action in progress return
        if (isLockActionInProgress)
            return;
        // set the flag
        isLockActionInProgress = true;

        // on the first attempt, store the start position
        if (mLockBtnX == 0)
            mLockBtnX = mLockBtn.getX();

        // Offset from the lock button's current X to the center of the parent, using half the
        // lock_button_row_height dimension as half the button width. For example, X 900, width
        // 1080 and dimension 120 give 900 - (540 - 60) = 420, so translating by -420 centers it.
        if (mTranslationDx == 0) {
            mTranslationDx = mLockBtn.getX() -
                    (mParentView.getWidth() / 2 - ((int) getResources().getDimension(R.dimen.lock_button_row_height) / 2));
        }

        // If Lock is pressed
        if (101 == id) {

            // animate lock button to center on press
            mLockBtn.animate()
                    .translationX(-mTranslationDx)
                    .setDuration(400)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mLocationBtn.setVisibility(View.INVISIBLE);
                            mMusicBtn.setVisibility(View.INVISIBLE);
                            mMusicViewContainer.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mUnlockBtn.setVisibility(View.VISIBLE);

                            isLockActionInProgress = false;
                        }
                    })
                    .start();
        } else {  //On Locked button pressed
            mLockBtn.animate()
                    .translationX(0)
                    .setDuration(400)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mUnlockBtn.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mLocationBtn.setVisibility(View.VISIBLE);
                            mMusicBtn.setVisibility(View.VISIBLE);
                            mMusicViewContainer.setVisibility(View.VISIBLE);

                            isLockActionInProgress = false;
                        }
                    })
                    .start();
        }
    }

    /**
     * Dispatches on view id. The lock button passes 101, and the locked button passes 102, which
     * toggleScreenLock treats as unlock.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.textGpsStatusMessage:
                CommonUtilities.turnGpsOn(this);
                break;

            case R.id.lockBtnView:
                toggleScreenLock(101);
                break;

            case R.id.lockedBtn:
                toggleScreenLock(102);
                break;

            case R.id.locationBtnView:
                AppAnalyticsHelper.singleton().actionJRMoveMapView();
                // While MapActivity is in front, the duration and location callbacks above push
                // updates into it.
                startActivity(new Intent(this, MapActivity.class));
                break;

            case R.id.musicBtnView:
                AppAnalyticsHelper.singleton().actionJRMoveMusicPlayer();
                startActivity(new Intent(this, DMPlayerBaseActivity.class));
                break;

            case R.id.move_play_pause:
                onMovePlayPause();
                break;

            case R.id.move_stop:
                onMoveStop();
                break;
        }
    }

    /**
     * Shared by the on-screen button and the notification receiver, so both log the same analytics
     * event before toggling.
     */
    private void onMovePlayPause() {
        AppAnalyticsHelper.singleton().actionJRMovePlayPause();
        playPause();
    }

    /**
     * Opening the dialog does not pause or stop anything; only YES ends the session. The dialog is
     * kept in mydialog so the STOP receiver can tell whether it is already showing.
     */
    private void onMoveStop() {

        // Widens the int seconds to the long that the analytics call takes.
        AppAnalyticsHelper.singleton().actionJRMoveStop(Long.parseLong(String.valueOf(totalSec)));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.post_session_popup, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        TextView POSITIVE = (TextView) dialogView.findViewById(R.id.positive_click);
        TextView NEGETIVE = (TextView) dialogView.findViewById(R.id.negative_click);
        TextView title_dialog = (TextView) dialogView.findViewById(R.id.title_dialog);
        TextView desc_dialog = (TextView) dialogView.findViewById(R.id.desc_dialog);
        title_dialog.setText(getResources().getString(R.string.end_move_build_session_title));
        desc_dialog.setText(Html.fromHtml(getResources().getString(R.string.end_move_build_session_description)));
        mydialog = dialogBuilder.create();
        mydialog.show();
        POSITIVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // YES removes notification 0, stops the manager and opens the summary with runtype
                // "freerun"; this activity is not finished here.
                mydialog.dismiss();
                notificationManager.cancel(0);
                MobiefitActivityManager.getInstance().stop();
                startActivity(new Intent(JustRunMoveActivity.this, SummaryActivity.class).
                        putExtra("runtype", "freerun"));
            }
        });
        NEGETIVE.setVisibility(View.VISIBLE);
        POSITIVE.setText("YES");
        NEGETIVE.setText("NO");
        NEGETIVE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO only closes the dialog, and the session keeps its current running or paused
                // state.
                mydialog.dismiss();

            }
        });
    }

    /**
     * Because back is ignored, the screen can only be left through stop, segment end, mock
     * detection or the other activities it starts.
     */
    @Override
    public void onBackPressed() {
        //Disable back Button
    }

    /**
     * Pauses the manager rather than stopping it, and undoes the receiver and phone listener
     * registrations made in onCreate. notificationManager is set in onCreate before any early
     * return, so it is non-null here.
     */
    @Override
    public void onDestroy() {
        notificationManager.cancel(0);

        MobiefitActivityManager.getInstance().pause();
        unregisterReceiver(mScreenStateReceiver);
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener,
                PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; GPS broadcasts sent while paused are not
        // delivered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGpsStatusReceiver);
        super.onPause();
    }

    /**
     * Set Gps status
     */
    private void setGpsStatusChange() {
        // When GPS is on, the views and the gpsEnabled flag change only if the icon is not already
        // the connected drawable, compared by ConstantState. When GPS is off, they are reset on
        // every call.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (!mGpsStatusIcon.getDrawable().getConstantState().equals(
                    getResources().getDrawable(R.drawable.icon_gps_connected).getConstantState())) {
                mGpsStatusIcon.setImageResource(R.drawable.icon_gps_connected);
                mTurnOnGpsLabel.setVisibility(View.INVISIBLE);
                mGpsLabel.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(),
                        R.color.white));
                MobiefitActivityManager.getInstance().getCurrentUserActivity().gpsEnabled = true;
            }
        } else {
            mTurnOnGpsLabel.setVisibility(View.VISIBLE);
            mGpsStatusIcon.setImageResource(R.drawable.icon_gps_off);
            mGpsLabel.setTextColor(ContextCompat.getColor(this, R.color.grey_bg));
            MobiefitActivityManager.getInstance().getCurrentUserActivity().gpsEnabled = false;
        }
    }

    /**
     * Helps user to check whether navigation from
     * previous activity is Forward or not?
     *
     * @return Yes or No
     */
    private boolean isForwardNavigation() {
        // Compares the "navigation" string extra case-sensitively against "forward".
        Intent intent = getIntent();

        return intent.hasExtra("navigation")
                && intent.getStringExtra("navigation").equals("forward");
    }

    /**
     * JRB interface methods
     **/
    @Override
    public void onSegmentEnd(UserSegment segment) {
        notificationManager.cancel(0);
        MobiefitActivityManager.getInstance().stop();

        startActivity(new Intent(JustRunMoveActivity.this, SummaryActivity.class).
                putExtra("runtype", "freerun"));
    }

    /**
     * The flag is flipped before calling the manager. The icon shows the action now available, so
     * a paused session shows the play icon.
     */
    private void playPause() {

        // if a session is already running
        if (mIsSessionRunning) {
            // we pause the session
            mIsSessionRunning = false;
            MobiefitActivityManager.getInstance().pause();
            // the state of the play pause button is updated to 'play'
            mPlayPauseBtn.setImageResource(R.drawable.fs_icon_play);

        } else {
            // we resume the session
            mIsSessionRunning = true;
            MobiefitActivityManager.getInstance().resume();
            // the state of the play pause button is updated to 'pause'
            mPlayPauseBtn.setImageResource(R.drawable.fs_icon_pause);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the GPS state once on every resume, because changes made while the receiver
        // was unregistered were not received.
        super.onResume();
        setGpsStatusChange();
        LocalBroadcastManager.getInstance(this).registerReceiver(mGpsStatusReceiver,
                new IntentFilter("INTENT_GPS_STATUS_CHANGE"));
    }

    /**
     * Only RESOLUTION_REQUIRED is handled, by starting the platform's settings dialog with request
     * code 1; every other status code is ignored.
     */
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult()
                    status.startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    // Ignore the error.
                }
                break;
        }
    }

    /**
     * Listens for call state until onDestroy switches the listener to LISTEN_NONE.
     */
    private void firePhoneCallListner() {
        mPhoneListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Affects only the music player: ringing and off-hook pause it, and idle resumes it. The run
     * session keeps running through a call.
     */
    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (TelephonyManager.CALL_STATE_RINGING == state) {
                // phone ringing
                AudioPlayer.getInstance().pause();
            }
            if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                // active
                Log.i("JustRunMoveActivity", "ON CALL");
                AudioPlayer.getInstance().pause();
            }
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                // run when class initial and phone call ended, need detect flag from CALL_STATE_OFFHOOK
                Log.i("JustRunMoveActivity", "IDLE");
                AudioPlayer.getInstance().resume();
            }


        }
    }

}
