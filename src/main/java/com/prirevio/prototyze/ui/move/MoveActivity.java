/*
 * Runs the live screen of a program session. onCreate builds a map of sensor callbacks and hands
 * it to the activity manager singleton to start, resume or step the session. Those callbacks then
 * update the chronometer, progress squircle, distance, pace and calorie labels, an open
 * MapActivity and an ongoing notification. mCurrentSegmentIndex, mActiveProgramSegments and
 * mProgressItemList (built from the level's segments) have to move together on every segment
 * change. Notification buttons arrive as broadcasts and share the pause and stop paths of the
 * on-screen buttons. When the last segment ends the session stops and opens SummaryActivity,
 * unless a C242K level still has distance left, in which case a dialog offers to keep running.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.MobiefitSensorCallback;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.manager.interfaces.IMobiefitActivityOrchestrator;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.UserSegment;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.dmplayer.activities.DMPlayerBaseActivity;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.notification.RunNotificationBuilder;
import com.prirevio.prototyze.ui.home.HomeHelper;
import com.prirevio.prototyze.ui.summary.SummaryActivity;
import com.prirevio.prototyze.ui.utils.CustomSeekBar;
import com.prirevio.prototyze.ui.utils.SquircleProgressView;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the click listener for every control, the orchestrator whose onSegmentEnd the
 * manager calls when a segment finishes, and the callback for a location-settings check result.
 */
public class MoveActivity extends AppCompatActivity implements View.OnClickListener, IMobiefitActivityOrchestrator, ResultCallback<LocationSettingsResult> {

    /**
     * Holds the DURATION_DOWN value, and the DURATION_UP callback overwrites it with the user
     * activity's total duration, so its meaning depends on which callback ran last. It is 0 before
     * any tick, which DURATION_UP uses to spot the session's first tick.
     */
    private int mProgressValue;

    private Chronometer mChronometer;
    private TextViewWithFont mElapsedTime, text_distance;
    private ToggleButton mTreadmill;
    private ImageButton mLockBtn;
    private ImageButton mUnlockBtn;
    private ImageView mLocationBtn, mMusicBtn, mPrevBtn, mNextBtn, mPlayPauseBtn, mStopBtn;
    private CustomSeekBar mSeekBar;
    private RelativeLayout mMusicViewContainer;
    private LocationManager mLocationManager;
    private ImageView mGpsStatusIcon;
    private TextViewWithFont mTurnOnGpsLabel;
    private TextViewWithFont mGpsLabel;
    /**
     * True while the session is not paused. playPause flips it, and segment changes and continue
     * choices set it back to true. The notification PAUSE path and the map button's extras read
     * it.
     */
    private boolean mIsSessionRunning;
    /**
     * Zero-based position of the current segment, used to index both mProgressItemList and the
     * level's segments. It is moved with ++ or -- right before the matching manager call, so it
     * must stay within the list or get(index) throws.
     */
    private int mCurrentSegmentIndex;

    /**
     * Built once in onCreate and passed to every forward, backward, resume and forwardLastSegment
     * call, so each new segment reports to the same callbacks.
     */
    private Map<MobiefitActivityManager.MobiefitSensor, MobiefitSensorCallback> mCallbackMap;
    /**
     * The previous, current and next segments returned by the manager's last navigation call.
     * previous and next being null is what blocks the back and next actions and what marks the end
     * of the level in onSegmentEnd.
     */
    private MobiefitActivityManager.ActiveProgramSegments mActiveProgramSegments;

    private TextViewWithFont mSegmentCountDetails;
    private TextViewWithFont mCurrentSegmentDetails;
    private TextViewWithFont mCurrentSegmentProgress;
    private TextViewWithFont mCurrentSegmentText;
    private TextViewWithFont mDistance;
    private TextViewWithFont mPace;
    private TextViewWithFont mcalories;
    private TextViewWithFont labelKm, text_pace_units;
    /**
     * Set while a lock or unlock animation runs, so taps during the 400 ms animation are ignored.
     * It is cleared in each animation's onAnimationEnd.
     */
    private boolean isLockActionInProgress;

    private SquircleProgressView mSquircleView;
    RelativeLayout mParentView;
    /**
     * The lock button's resting x, cached on first use. 0 means "not measured yet", so a real
     * position of 0 would be measured again on every toggle.
     */
    private float mLockBtnX;
    /**
     * How far the lock button slides left to reach the horizontal center. Like mLockBtnX it is
     * computed once, on the first toggle after layout, and a result of 0 counts as not computed.
     */
    private float mTranslationDx;

    /**
     * One colored item per level segment, in segment order, so mCurrentSegmentIndex picks the
     * current segment's color for the squircle, the map and the notification.
     */
    private ArrayList<CustomSeekBar.ProgressItem> mProgressItemList;

    //click
    private AlertDialog mydialog;
    /**
     * Buttons of the latest showAlertDialog dialog. Each caller attaches its own listeners right
     * after showing, replacing the previous ones.
     */
    private TextView positive_click, negative_click;


    private ProgramLevel mCurrentProgramLevel;
    /**
     * Meters left to the level goal distance. It starts at the goal in onCreate and becomes goal
     * minus covered distance in DISTANCE_UP for C242K. For example, a 5000 m goal with 3200 m
     * covered gives 1800, shown as 1.8 km. onSegmentEnd prompts to continue only while it is above
     * 0.
     */
    private float distanceDown;
    /**
     * Same difference as distanceDown, computed once from the saved user activity when a level is
     * resumed. It only drives the initial distance label.
     */
    private float resumeDistanceDown;
    /**
     * "Km" when the "units" preference is empty, otherwise the stored value. Any value other than
     * "Km" takes the miles branches and the "Mi" suffix.
     */
    private String milesOrKms;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private NotificationCompat.InboxStyle inboxStyle;
    /**
     * Text for the notification's two inbox lines. Duration starts at "0m 0s" and distance at
     * "0.0" plus the unit, until the first DURATION_UP and DISTANCE_UP ticks replace them.
     */
    private String notifDuration = "0m 0s", notifDistance;
    /**
     * Last DURATION_DOWN value, reported to analytics when the stop dialog opens.
     */
    private int timeInSec;
    /**
     * Non-null only once the notification receiver has been registered. onDestroy uses this to
     * unregister only what was registered.
     */
    private IntentFilter intentFilter;

    /**
     * Created only when the VIBRATE_ON_SESSION_CHANGE setting is "on". Segment changes check it
     * for null, so with the setting off they do not vibrate.
     */
    private Vibrator vibrator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in an order later steps depend on. Views are bound first, then the level
        // is loaded before the color bar and C242K labels. The callback map exists before the
        // manager starts the session. Segment labels need mActiveProgramSegments, and the first
        // notification needs the current segment's name.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move);
        initViews();
        mMusicViewContainer.setVisibility(View.INVISIBLE);
        mNextBtn.setVisibility(View.INVISIBLE);
        mPrevBtn.setVisibility(View.INVISIBLE);
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        firePhoneCallListner();
        Intent intent1 = getIntent();

        // With a navigation extra the level comes from the manager. distanceDown starts at the
        // level's goal only when a level exists and its goal is non-zero, and otherwise stays 0.
        if (intent1.hasExtra(MobiefitActivityManager.getInstance().INTENT_NAVIGATION)) {
            mCurrentProgramLevel = MobiefitActivityManager.getInstance().getCurrentProgramLevel();
        /*for MARATHON*/
            if (!(mCurrentProgramLevel == null || mCurrentProgramLevel.levelGoalDistance == 0)) {
                distanceDown = mCurrentProgramLevel.levelGoalDistance;
            }
        }
        milesOrKms = (SharedPreferenceManager.singleton().getString("units").isEmpty()) ? "Km" : SharedPreferenceManager.singleton().getString("units");
        notifDistance = "0.0" + milesOrKms;

        setOnClickListeners();
        Intent intent = getIntent();
        // The seek-bar colors are built here only when a "navigation" extra is present. The resume
        // branch below builds them after it reloads the level.
        if (intent.hasExtra("navigation")) {
            updateColorIndicatorUi(mCurrentProgramLevel.segments);
        }
        checkMarathonProgram();

        mCallbackMap = new HashMap<>();

        // Runs on each DURATION_DOWN tick. Any tick of 5 or less enables the previous and next
        // buttons. For C242K levels the chronometer, map and progress bar update only while
        // mExtraCounter is 0, so after the player continues past the last segment these displays
        // keep their last values.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.DURATION_DOWN, new MobiefitSensorCallback<Integer>() {
            @Override
            public void onChange(Integer value) {

                mProgressValue = value;
                if (value <= 5) {
                    startClicks();
                }
                Log.i("MoveActivity", "Duration::" + String.valueOf(mProgressValue));
                timeInSec = mProgressValue;

                if (mCurrentProgramLevel.program.shortcode.equals("C242K")) {
                    if (mExtraCounter == 0) {
                        mChronometer.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(mProgressValue), CommonUtilities.getSeconds(mProgressValue)));
                        Activity activity = MobiefitRun.getInstance().getCurrentActivity();
                        // An open MapActivity is told the segment's tick, goal duration and color
                        // so its own timer ring stays in step with this screen.
                        if (activity instanceof MapActivity && activity != null) {
                            ((MapActivity) activity).chronometerTime(mProgressValue, mActiveProgramSegments.current.goalDuration, mProgressItemList.get(mCurrentSegmentIndex).getColor());
                        }
                        updateProgressBar();
                    }
                } else {
                    mChronometer.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(mProgressValue), CommonUtilities.getSeconds(mProgressValue)));
                    Activity activity = MobiefitRun.getInstance().getCurrentActivity();
                    if (activity instanceof MapActivity && activity != null) {
                        ((MapActivity) activity).chronometerTime(mProgressValue, mActiveProgramSegments.current.goalDuration, mProgressItemList.get(mCurrentSegmentIndex).getColor());
                    }
                    updateProgressBar();
                }

            }
        });

        // Runs on each DURATION_UP tick. The first tick of the level (no ticks yet and no previous
        // segment) fades the music controls and previous/next buttons in over 3000 ms. Before that
        // tick they are invisible from onCreate.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.DURATION_UP, new MobiefitSensorCallback<Integer>() {
            @Override
            public void onChange(Integer value) {
                if (mProgressValue == 0 && mActiveProgramSegments.previous == null) {
                    mMusicViewContainer.setVisibility(View.VISIBLE);
                    mNextBtn.setVisibility(View.VISIBLE);
                    mPrevBtn.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(MoveActivity.this, R.anim.fade_in_slow);
                    anim.setDuration(3000);
                    mMusicViewContainer.startAnimation(anim);
                    mNextBtn.startAnimation(anim);
                    mPrevBtn.startAnimation(anim);


                }

                mProgressValue = value;
                // The callback's value is replaced by the user activity's stored duration, so the
                // elapsed label and notification follow that total rather than the raw tick.
                mProgressValue = MobiefitActivityManager.getInstance().getCurrentUserActivity().duration;
                // Above 60 minutes the notification switches to the helper's hours-and-minutes
                // form. Otherwise it shows minutes and seconds with "m" and "s" suffixes.
                if (CommonUtilities.getMinutes(mProgressValue) > 60){
                    notifDuration = CommonUtilities.getHrsMins(mProgressValue);
                }else {
                    notifDuration = CommonUtilities.getMinutes(mProgressValue) + "m " + CommonUtilities.getSeconds(mProgressValue) +"s";
                }
                mElapsedTime.setText(CommonUtilities.getMinutes(mProgressValue) + ":" + CommonUtilities.getSeconds(mProgressValue));
                updateNotificationValue();
            }
        });


        // Runs on each DISTANCE_UP tick with meters covered, shown to one decimal in the chosen
        // unit. When the "program" preference contains C242K, the label shows the distance left
        // instead, and a negative remainder shows "0.0". For example, a 5000 m goal with 5300 m
        // covered gives -300, so "0.0" is shown. The notification always shows distance covered.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.DISTANCE_UP, new MobiefitSensorCallback<Float>() {
            @Override
            public void onChange(Float value) {
                Log.i("MoveActivity", "Distance::" + value);

                if (milesOrKms.equals("Km")) {
                    String kms = String.format("%.1f", CommonUtilities.convertMetersToKilometers(value));
                    if (SharedPreferenceManager.singleton().getString("program").contains("C242K")) {
                        distanceDown = mCurrentProgramLevel.levelGoalDistance - value;
                        if (distanceDown < 0) {
                            mDistance.setText("0.0");
                        } else {
                            mDistance.setText(String.format("%.1f", CommonUtilities.convertMetersToKilometers(distanceDown)));
                        }
                    } else {
                        mDistance.setText(kms);
                    }
                    notifDistance = kms + "Km";
                } else {
                    String miles = String.format("%.1f", CommonUtilities.convertMetersToMiles(value));
                    if (SharedPreferenceManager.singleton().getString("program").contains("C242K")) {
                        distanceDown = mCurrentProgramLevel.levelGoalDistance - value;
                        if (distanceDown < 0) {
                            mDistance.setText("0.0");
                        } else {
                            mDistance.setText(String.format("%.1f", CommonUtilities.convertMetersToMiles(distanceDown)));
                        }
                    } else {
                        mDistance.setText(miles);
                    }
                    notifDistance = miles + "Mi";
                }
                updateNotificationValue();
                /*completing marathon run*/
                if (mCurrentProgramLevel.program.shortcode.equals("C242K")) {
                    if (value >= mCurrentProgramLevel.levelGoalDistance && mExtraCounter > 0) {
                        notificationManager.cancel(0);
                        MobiefitActivityManager.getInstance().stop();
                        startActivity(new Intent(MoveActivity.this, SummaryActivity.class).
                                putExtra("runtype", "program").
                                putExtra("week", mCurrentProgramLevel.week).
                                putExtra("day", mCurrentProgramLevel.program.shortcode.equals("C242K") ? ProgramUtils.getDay(mCurrentProgramLevel.week, mCurrentProgramLevel.day) : mCurrentProgramLevel.day));
                    }
                }

            }
        });

        // Pace arrives as a Double and is shown to one decimal.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.PACE_UP, new MobiefitSensorCallback<Double>() {
            @Override
            public void onChange(Double value) {
                Log.i("MoveActivity", "Pace::" + value);
                mPace.setText(String.format("%.1f", value));
            }
        });

        // At 100 calories or more the value drops its decimal place. Below 100 it keeps one
        // decimal.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.CALORIE_UP, new MobiefitSensorCallback<Double>() {
            @Override
            public void onChange(Double value) {
                Log.i("MoveActivity", "Calorie::" + value);

                if (value >= 100) {
                    mcalories.setText(String.format("%.0f", value));
                } else {
                    mcalories.setText(String.format("%.1f", value));
                }


            }


        });

        // The LOCATION map carries "distance" and "location" entries. A location from a mock
        // provider shows the mock popup with the user activity's id, removes the notification and
        // stops the manager. Any non-null location then refreshes an open MapActivity's trail.
        mCallbackMap.put(MobiefitActivityManager.MobiefitSensor.LOCATION, new MobiefitSensorCallback<Map<String, Object>>() {
            @Override
            public void onChange(Map<String, Object> value) {

                Log.i("MoveActivity", "Calorie::" + value.get("distance").toString());
                Location location = (Location) value.get("location");
                if (MockLocationDetectionPresenter.singleton().isLocationFromMockProvider(MoveActivity.this, location)){
                    MockLocationDetectionPresenter.singleton().showMockPopup(getString(R.string.mock_location_message), MoveActivity.this, true, MobiefitActivityManager.getInstance().getCurrentUserActivity().id);
                    notificationManager.cancel(0);
                    MobiefitActivityManager.getInstance().stop();
                }
                if(location != null){
                    Activity activity = MobiefitRun.getInstance().getCurrentActivity();
                    if( activity instanceof MapActivity && activity != null){
                        ((MapActivity) activity).updateTrail();
                    }
                }

            }


        });

        // The service is started before the session is begun below.
        startService(new Intent(this, DummyNotificationService.class));

        // Three start paths exist. A navigation extra equal to the forward constant moves the
        // manager forward. A true "resumeLevel" extra resumes from the level and user activity
        // saved in HomeHelper. Anything else moves backward.
        if (isForwardNavigation()) {
            mActiveProgramSegments = MobiefitActivityManager.getInstance().forward(mCallbackMap, this);
        } else {

            if (isResumeLevel()) {
                mActiveProgramSegments = MobiefitActivityManager.getInstance().resumeActivitySegment(HomeHelper.singleton().pgmLevel, HomeHelper.singleton().userActivity, true, mCallbackMap, this);
                mCurrentProgramLevel = MobiefitActivityManager.getInstance().getCurrentProgramLevel();
                // Without a level or its segments onCreate returns here. That skips the segment
                // labels, notification, receiver registration and unit labels.
                if (mCurrentProgramLevel == null || mCurrentProgramLevel.segments == null) {
                    return;
                }
                distanceDown = mCurrentProgramLevel.levelGoalDistance;
                updateColorIndicatorUi(mCurrentProgramLevel.segments);
                mCurrentSegmentIndex = MobiefitActivityManager.getInstance().getCurrentSegmentIndex();
                // The resumed distance is shown to two decimals from the saved user activity. The
                // first DISTANCE_UP tick replaces it with the one-decimal live format.
                if (milesOrKms.equals("Km")) {
                    String kms = String.format("%.2f", CommonUtilities.convertMetersToKilometers(HomeHelper.singleton().userActivity.distance));
                    if (SharedPreferenceManager.singleton().getString("program").contains("C242K")) {
                        resumeDistanceDown = mCurrentProgramLevel.levelGoalDistance - HomeHelper.singleton().userActivity.distance;
                        if (resumeDistanceDown < 0) {
                            mDistance.setText("0.0");
                        } else {
                            mDistance.setText(String.format("%.2f", CommonUtilities.convertMetersToKilometers(resumeDistanceDown)));
                        }
                    } else {
                        mDistance.setText(kms);
                    }
                    notifDistance = kms + "Km";
                } else {
                    String miles = String.format("%.2f", CommonUtilities.convertMetersToMiles(HomeHelper.singleton().userActivity.distance));
                    if (SharedPreferenceManager.singleton().getString("program").contains("C242K")) {
                        resumeDistanceDown = mCurrentProgramLevel.levelGoalDistance - HomeHelper.singleton().userActivity.distance;
                        if (resumeDistanceDown < 0) {
                            mDistance.setText("0.0");
                        } else {
                            mDistance.setText(String.format("%.2f", CommonUtilities.convertMetersToMiles(resumeDistanceDown)));
                        }
                    } else {
                        mDistance.setText(miles);
                    }
                    notifDistance = miles + "Mi";
                }
                // Calories use the same 100 threshold as the CALORIE_UP callback, applied to the
                // saved total.
                if (HomeHelper.singleton().userActivity.calories >= 100) {
                    mcalories.setText(String.format("%.0f", HomeHelper.singleton().userActivity.calories));
                } else {
                    mcalories.setText(String.format("%.1f", HomeHelper.singleton().userActivity.calories));
                }
            } else {
                mActiveProgramSegments = MobiefitActivityManager.getInstance().backward(mCallbackMap, this);
            }
        }
        // The segment labels run only after the manager returned mActiveProgramSegments, because
        // they read the current segment's name and goal duration.
        setLevelAndSegmentData(mCurrentSegmentIndex);
        mIsSessionRunning = true;
        // A single 500 ms pulse marks the session start when the setting is on. The same vibrator
        // object is reused on later segment changes.
        if ("on".equals(SharedPreferenceManager.singleton().getString("VIBRATE_ON_SESSION_CHANGE"))) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }

        // With the SCREENON setting "on", the window keeps the display awake while this activity
        // is shown.
        if ("on".equals(SharedPreferenceManager.singleton().getString("SCREENON"))) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The first notification is posted before the action receiver is registered. Its Pause or
        // Resume button is chosen by notifPlay, which starts false.
        initNotificationStats();
        intentFilter = new IntentFilter();
        intentFilter.addAction("PLAY_ACTION");
        intentFilter.addAction("PAUSE_ACTION");
        intentFilter.addAction("STOP_ACTION");
        // The receiver is registered on the activity context, once (the notification is rebuilt
        // on each action, and a second registration would deliver each action twice), and
        // unregistered in onDestroy.
        registerReceiver(mScreenStateReceiver, intentFilter);
        // Unit labels follow milesOrKms. Any unit other than "Km" gets the miles strings.
        if (milesOrKms.equals("Km")) {
            labelKm.setText(getResources().getString(R.string.move_label_km));
            text_pace_units.setText(getResources().getString(R.string.move_pace_min_km));
        } else {
            labelKm.setText(getResources().getString(R.string.move_label_miles));
            text_pace_units.setText(getResources().getString(R.string.move_pace_min_mile));
        }
        // An "isTreadmillOn" extra switches treadmill mode on without the confirmation popup and
        // checks the toggle to match. toggleTreadmill flips state, so it is called once here.
        if (getIntent().hasExtra("isTreadmillOn")) {
            MobiefitActivityManager.getInstance().toggleTreadmill();
            mTreadmill.setChecked(true);
        }
    }

    private void checkMarathonProgram() {
        // When the "program" preference contains C242K, the distance label becomes a goal readout
        // in the brand color. It shows the whole level goal until DISTANCE_UP starts counting
        // down.
        if (SharedPreferenceManager.singleton().getString("program").contains("C242K")) {
            text_distance.setText("DISTANCE GOAL");
            mDistance.setTextColor(getResources().getColor(R.color.brand_teal));
            if (mCurrentProgramLevel != null) {
                if (milesOrKms.equals("Km")) {
                    String kms = String.format("%.1f", CommonUtilities.convertMetersToKilometers(mCurrentProgramLevel.levelGoalDistance));
                    mDistance.setText(kms);
                } else {
                    String miles = String.format("%.1f", CommonUtilities.convertMetersToMiles(mCurrentProgramLevel.levelGoalDistance));
                    mDistance.setText(miles);
                }
            }
        }
    }

    /*maintain notification value*/
    private void initNotificationStats() {

        // Builds and posts the whole notification from scratch under id 0, the id every cancel(0)
        // removes. It is rerun on each notification Play or Pause so the middle button can flip.
        // The title's session number goes through ProgramUtils.getDay for C242K levels.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                new RunNotificationBuilder(this).getNotificationLargeIcon());
        notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(new RunNotificationBuilder(this).getNottificationIcon())
                        .setLargeIcon(icon)
                        .setColor(getResources().getColor(R.color.brand_teal))
                        .setContentTitle("Week " + mCurrentProgramLevel.week
                        + " Session " + ((mCurrentProgramLevel.program.shortcode.equals("C242K")) ? ProgramUtils.getDay(mCurrentProgramLevel.week, mCurrentProgramLevel.day) : mCurrentProgramLevel.day))
                        .setContentText(mActiveProgramSegments.current.name).setAutoCancel(true);

        inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine("Duration : " + notifDuration).addLine("Distance : " + notifDistance);

        notificationBuilder.setStyle(inboxStyle);

        // notifPlay true means the session was paused from the notification, so the button offers
        // Resume and sends PLAY_ACTION.
        if (notifPlay) {
            Intent snoozeIntent = new Intent();
            snoozeIntent.setAction("PLAY_ACTION");
            // All three actions share request code 12345, but their Intents differ in action, so
            // Android treats them as three separate PendingIntents. FLAG_UPDATE_CURRENT refreshes
            // any that already exist.
            PendingIntent snoozePendingIntent =
                    PendingIntent.getBroadcast(this, 12345, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_notif_resume, "Resume", snoozePendingIntent);
        } else {
            Intent snoozeIntent = new Intent();
            snoozeIntent.setAction("PAUSE_ACTION");
            PendingIntent snoozePendingIntent =
                    PendingIntent.getBroadcast(this, 12345, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(R.drawable.ic_notif_pause, "Pause", snoozePendingIntent);
        }
        Intent snoozeIntent = new Intent();
        snoozeIntent.setAction("STOP_ACTION");
        PendingIntent snoozePendingIntent =
                PendingIntent.getBroadcast(this, 12345, snoozeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder.addAction(R.drawable.ic_notif_stop, "Stop", snoozePendingIntent);
        notificationManager.notify(0, notificationBuilder.build());


    }
    /*update new notification values*/
    private void updateNotificationValue() {
        // Only the inbox lines and content text are replaced on the existing builder, so the
        // action buttons from the last initNotificationStats run stay. Posting under id 0 replaces
        // the shown notification.
        inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine("Duration : " + notifDuration).addLine("Distance : " + notifDistance);
        notificationBuilder.setStyle(inboxStyle);
        notificationBuilder.setContentText(mActiveProgramSegments.current.name);
        notificationManager.notify(0, notificationBuilder.build());
    }


    /*pause, resume or stop from the notification*/
    private BroadcastReceiver mScreenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Notification button broadcasts arrive here. PAUSE marks the notification paused,
            // rebuilds it and pauses only if the session is running, so a repeated PAUSE does not
            // resume. PLAY rebuilds it and calls the same toggle the on-screen button uses.
            String action = intent.getAction();

            if ("PAUSE_ACTION".equals(action)) {
                Log.v("notification", "Pressed PAUSE");

                notifPlay = true;
                initNotificationStats();
                if (mIsSessionRunning) {
                    onMovePlayPause();
                }
            } else if ("STOP_ACTION".equals(action)) {

                Log.v("notification", "Pressed STOP");

                // STOP first closes the system dialogs, including the notification shade, and
                // brings this activity to the front. SINGLE_TOP with REORDER_TO_FRONT brings the
                // existing instance forward instead of starting a new one. The end-session dialog
                // then opens only if none is already showing.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                Intent closeDialog = new Intent(context, MoveActivity.class);
                closeDialog.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(closeDialog);
                if (mydialog == null || !mydialog.isShowing()) {
                    onMoveStop();// for stop click starting same activity and one popup should be open
                }
            } else if ("PLAY_ACTION".equals(action)) {
                Log.v("notification", "Pressed PLAY");
                notifPlay = false;
                initNotificationStats();
                onMovePlayPause();
            }
        }
    };

    /**
     * Shared by the receiver and initNotificationStats. Only notification actions change it, so
     * pausing with the on-screen button leaves the notification's button as it was.
     */
    private boolean notifPlay = false;

    /*check resume condition*/
    private boolean isResumeLevel() {
        // Both the key's presence and a true value are required. A missing extra and a false extra
        // both give false.
        return getIntent().hasExtra("resumeLevel") && getIntent().getBooleanExtra("resumeLevel", false);
    }

    /**
     * Enables both segment-step buttons. They are disabled again once the session continues on the
     * last C242K segment.
     */
    private void startClicks() {
        mPrevBtn.setEnabled(true);
        mNextBtn.setEnabled(true);
    }

    /**
     * The parameter shadows the field of the same name, and all callers pass the field. Index 2 in
     * a six-segment level shows "3/6" in both segment counters, along with the current segment's
     * name and goal duration. The seek-bar marker and squircle color move to the same index.
     */
    private void setLevelAndSegmentData(int mCurrentSegmentIndex) {
        mSegmentCountDetails.setText(getString(R.string.segment_label) + " " + String.valueOf(mCurrentSegmentIndex + 1) + "/" + String.valueOf(mCurrentProgramLevel.segments.size()));
        mCurrentSegmentDetails.setText(mActiveProgramSegments.current.name + " " + CommonUtilities.getMinSec(CommonUtilities.getMinutes(mActiveProgramSegments.current.goalDuration), CommonUtilities.getSeconds(mActiveProgramSegments.current.goalDuration)) + " " + getString(R.string.segment_minutes_suffix));
        mSeekBar.setSeekTriangle(true, mCurrentSegmentIndex);
        mSquircleView.setProgressColor(mProgressItemList.get(mCurrentSegmentIndex).getColor());
        mCurrentSegmentProgress.setText(getString(R.string.segment_label) + " " + String.valueOf(mCurrentSegmentIndex + 1) + "/" + String.valueOf(mCurrentProgramLevel.segments.size()) + "  ");
        mCurrentSegmentText.setText(mActiveProgramSegments.current.name);

        mCurrentSegmentProgress.setTypeface(mCurrentSegmentProgress.getTypeface(), Typeface.ITALIC);
    }

    /**
     * Forward only when the navigation extra exists and equals the manager's forward constant. A
     * missing extra returns false without reading it.
     */
    private boolean isForwardNavigation() {
        Intent intent = getIntent();
        if (intent.hasExtra(MobiefitActivityManager.getInstance().INTENT_NAVIGATION) &&
                intent.getStringExtra(MobiefitActivityManager.getInstance().INTENT_NAVIGATION)
                        .equals(MobiefitActivityManager.getInstance().INTENT_NAVIGATION_FORWARD)) {
            return true;
        }
        return false;
    }

    /* *called from gpsstatusreceiver*/
    private void setGpsStatusChange() {
        // With GPS enabled, the icon, label and gpsEnabled flag change only when the icon is not
        // already the "on" image, found by comparing drawable constant states. With GPS disabled,
        // they are reset on every call.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (!mGpsStatusIcon.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.gps_status_on).getConstantState())) {
                mGpsStatusIcon.setImageResource(R.drawable.gps_status_on);
                mTurnOnGpsLabel.setVisibility(View.INVISIBLE);
                mGpsLabel.setTextColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.gps_on_text));
                MobiefitActivityManager.getInstance().getCurrentUserActivity().gpsEnabled = true;
            }
        } else {

            mTurnOnGpsLabel.setVisibility(View.VISIBLE);
            mGpsStatusIcon.setImageResource(R.drawable.gps_status_off);
            mGpsLabel.setTextColor(ContextCompat.getColor(this, R.color.gps_off_text));
            MobiefitActivityManager.getInstance().getCurrentUserActivity().gpsEnabled = false;
        }
    }

    private void updateProgressBar() {
        // The percentage is (goal - tick) * 100 / goal. For example, a 120 s goal and a tick of 30
        // give (120 - 30) * 100 / 120 = 75.
        mSquircleView.setProgressDetails(14, 25);
        float totalSegmentTime = mActiveProgramSegments.current.goalDuration;
        float currentPercent = (((totalSegmentTime - mProgressValue) * 100) / totalSegmentTime);
        mSquircleView.setProgress(currentPercent);
    }

    private void setOnClickListeners() {
        // Every button routes through this activity's onClick, which switches on the view id.
        mTurnOnGpsLabel.setOnClickListener(this);
        mLockBtn.setOnClickListener(this);
        mUnlockBtn.setOnClickListener(this);
        mTreadmill.setOnClickListener(this);
        mLocationBtn.setOnClickListener(this);
        mMusicBtn.setOnClickListener(this);
        mPrevBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mPlayPauseBtn.setOnClickListener(this);
        mStopBtn.setOnClickListener(this);
    }

    private void initViews() {
        // Binds every view field from activity_move. It must run before any code that touches
        // these fields, which is why onCreate calls it right after setContentView.
        mParentView = (RelativeLayout) findViewById(R.id.parentLayout);
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        mSquircleView = (SquircleProgressView) findViewById(R.id.squircleView);
        mUnlockBtn = (ImageButton) findViewById(R.id.lockedBtn);
        mLockBtn = (ImageButton) findViewById(R.id.lockBtnView);
        mTreadmill = (ToggleButton) findViewById(R.id.treadmill);
        mLocationBtn = (ImageView) findViewById(R.id.locationBtnView);
        mMusicBtn = (ImageView) findViewById(R.id.musicBtnView);
        mPrevBtn = (ImageView) findViewById(R.id.prevBtnView);
        mNextBtn = (ImageView) findViewById(R.id.nextBtnView);
        mPlayPauseBtn = (ImageView) findViewById(R.id.move_play_pause);
        mStopBtn = (ImageView) findViewById(R.id.move_stop);
        mMusicViewContainer = (RelativeLayout) findViewById(R.id.musicViewContainer);
        mSeekBar = (CustomSeekBar) findViewById(R.id.move_custom_seek_bar);
        mGpsStatusIcon = (ImageView) findViewById(R.id.gpsStatusIcon);
        mTurnOnGpsLabel = (TextViewWithFont) findViewById(R.id.textGpsStatusMessage);
        mGpsLabel = (TextViewWithFont) findViewById(R.id.gpsStatus);

        mSegmentCountDetails = (TextViewWithFont) findViewById(R.id.move_segment_count_details);
        mCurrentSegmentDetails = (TextViewWithFont) findViewById(R.id.move_current_segment_details);
        mDistance = (TextViewWithFont) findViewById(R.id.move_distance);
        mPace = (TextViewWithFont) findViewById(R.id.move_pace);
        mcalories = (TextViewWithFont) findViewById(R.id.move_calorie);
        labelKm = (TextViewWithFont) findViewById(R.id.labelKm);
        text_pace_units = (TextViewWithFont) findViewById(R.id.text_pace_units);

        mElapsedTime = (TextViewWithFont) findViewById(R.id.elapsedTime);
        mCurrentSegmentProgress = (TextViewWithFont) findViewById(R.id.segment_progress);
        mCurrentSegmentText = (TextViewWithFont) findViewById(R.id.current_segment_text);
        text_distance = (TextViewWithFont) findViewById(R.id.distance_text);
    }

    @Override
    public void onClick(View v) {
        // One handler switches on the id of the tapped view. 101 and 102 passed to
        // toggleScreenLock mean lock and unlock.
        switch (v.getId()) {
            case R.id.locationBtnView:
                AppAnalyticsHelper.singleton().actionTNMoveMapView();
                Intent intent = new Intent(this, MapActivity.class);
                // Progress and goal time are passed to the map only while paused. A running
                // session keeps the map updated through the DURATION_DOWN callback instead.
                if (!mIsSessionRunning) {
                    intent.putExtra("INTENT_PROGRESS_VALUE", mProgressValue);
                    intent.putExtra("INTENT_TOTAL_TIME", mActiveProgramSegments.current.goalDuration);
                }
                intent.putExtra("INTENT_COLOR", mProgressItemList.get(mCurrentSegmentIndex).getColor());
                startActivity(intent);
                break;
            case R.id.lockBtnView:
                toggleScreenLock(101);
                break;
            case R.id.lockedBtn:
                toggleScreenLock(102);
                break;
            case R.id.move_play_pause:
                onMovePlayPause();
                break;
            case R.id.musicBtnView:
                AppAnalyticsHelper.singleton().actionTNMoveMusicPlayer();
                startActivity(new Intent(this, DMPlayerBaseActivity.class));
                break;
            case R.id.move_stop:
                onMoveStop();
                break;
            case R.id.nextBtnView:
                AppAnalyticsHelper.singleton().actionTNMoveNextPrevSegment();
                moveToNextSegment();
                break;
            case R.id.prevBtnView:
                AppAnalyticsHelper.singleton().actionTNMoveNextPrevSegment();
                goBackToPreviousSegment();
                break;
            case R.id.textGpsStatusMessage:
                CommonUtilities.turnGpsOn(this);
                break;
            case R.id.treadmill:
                // Checking the toggle goes through the confirmation popup, which may turn
                // treadmill mode on at once. Unchecking flips the manager straight back.
                if (mTreadmill.isChecked()) {
                    showPopUp();
                } else {
                    MobiefitActivityManager.getInstance().toggleTreadmill();
                }
                break;
        }
    }

    private void onMovePlayPause() {
        AppAnalyticsHelper.singleton().actionTNMovePlayPause();
        playPause();
    }

    private void onMoveStop() {
        // The int seconds are widened to a long for the analytics event, sent as soon as the stop
        // dialog opens, whether or not the player confirms.
        AppAnalyticsHelper.singleton().actionTNMoveStop(Long.parseLong(String.valueOf(timeInSec)));
        showAlertDialog(getResources().getString(R.string.end_session_title), getResources().getString(R.string.end_session_desc));
        // YES removes the notification, stops the manager and opens the summary for this level's
        // week and day, with C242K days converted by ProgramUtils.getDay. NO only closes the
        // dialog and the session goes on.
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
                notificationManager.cancel(0);
                MobiefitActivityManager.getInstance().stop();
                Intent intent = new Intent(MoveActivity.this, SummaryActivity.class).
                        putExtra("runtype", "program").
                        putExtra("week", mCurrentProgramLevel.week).
                        putExtra("day", mCurrentProgramLevel.program.shortcode.equals("C242K") ? ProgramUtils.getDay(mCurrentProgramLevel.week, mCurrentProgramLevel.day) : mCurrentProgramLevel.day);
                startActivity(intent);

            }

        });

        negative_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });
    }

    private void showAlertDialog(String title, String desc) {
        // Each call inflates a fresh dialog and replaces mydialog, positive_click and
        // negative_click. Callers attach listeners after this returns, and the dialog is already
        // showing by then.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_alert,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        positive_click = (TextView) view.findViewById(R.id.positive_click);
        negative_click = (TextView) view.findViewById(R.id.negative_click);
        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        TextView desc_dialog = (TextView) view.findViewById(R.id.desc_dialog);
        title_dialog.setText(title);
        desc_dialog.setText(Html.fromHtml(desc));
        mydialog = builder.create();
        mydialog.show();
        negative_click.setVisibility(View.VISIBLE);
        positive_click.setText("YES");
        negative_click.setText("NO");
    }

    private void showPopUp() {
        // The local dialog shadows the mydialog field, so the STOP receiver's "dialog already
        // showing" check does not see this popup. It cannot be cancelled by tapping outside, and
        // both buttons store the don't-show choice as "checked" or "NOT checked".
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_treadmill,
                null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        builder.setCancelable(false);
        final String string = SharedPreferenceManager.singleton().getString("skipMessage");

        TextView positive_click = (TextView) view.findViewById(R.id.positive_click);
        TextView negative_click = (TextView) view.findViewById(R.id.negative_click);
        TextView title_dialog = (TextView) view.findViewById(R.id.title_dialog);
        TextView desc_dialog = (TextView) view.findViewById(R.id.desc_dialog);
        final CheckBox checkbox_dontShow = (CheckBox) view.findViewById(R.id.checkbox_dontShow);
        title_dialog.setText("");
        desc_dialog.setText(Html.fromHtml(getResources().getString(R.string.treadmill_popup_desc)));
        checkbox_dontShow.setOnClickListener(this);
        final AlertDialog mydialog = builder.create();
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAnalyticsHelper.singleton().actionTNMoveThreadmillOn();
                MobiefitActivityManager.getInstance().toggleTreadmill();
                mTreadmill.setChecked(true);
                String message = checkbox_dontShow.isChecked() ? "checked" : "NOT checked";
                SharedPreferenceManager.singleton().save("skipMessage", message);
                mydialog.dismiss();
            }
        });

        negative_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = checkbox_dontShow.isChecked() ? "checked" : "NOT checked";
                mTreadmill.setChecked(false);
                SharedPreferenceManager.singleton().save("skipMessage", message);
                mydialog.dismiss();
            }
        });

        // Once the player has ticked don't-show, the popup is skipped and treadmill mode turns on
        // directly with the same analytics event.
        if (!string.equals("checked")) {
            mydialog.show();
        } else {
            AppAnalyticsHelper.singleton().actionTNMoveThreadmillOn();
            MobiefitActivityManager.getInstance().toggleTreadmill();
            mTreadmill.setChecked(true);
        }
    }


    private void goBackToPreviousSegment() {
        // Nothing happens at the first segment. Otherwise the index is decremented before
        // userBackward so the labels, marker and color match the segment the manager returns. The
        // play/pause icon shows pause because the session is marked running again.
        if (mActiveProgramSegments.previous != null) {
            mIsSessionRunning = true;
            mCurrentSegmentIndex--;
            mActiveProgramSegments = MobiefitActivityManager.getInstance().userBackward(mCallbackMap, this);
            setLevelAndSegmentData(mCurrentSegmentIndex);
            mSeekBar.setSeekTriangle(true, mCurrentSegmentIndex);
            mSquircleView.setProgressColor(mProgressItemList.get(mCurrentSegmentIndex).getColor());
            mPlayPauseBtn.setImageResource(R.drawable.move_pause);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
    }

    private void moveToNextSegment() {

        // The mirror of goBackToPreviousSegment: nothing at the last segment, otherwise the index
        // is incremented before userForward and the displays are refreshed. A 500 ms vibration
        // runs only if vibration was enabled at start.
        if (mActiveProgramSegments.next != null) {
            mIsSessionRunning = true;
            Log.i("MoveActivity", "Complete Segment :: ");
            mCurrentSegmentIndex++;
            mActiveProgramSegments = MobiefitActivityManager.getInstance().userForward(mCallbackMap, this);
            setLevelAndSegmentData(mCurrentSegmentIndex);
            mSeekBar.setSeekTriangle(true, mCurrentSegmentIndex);
            mSquircleView.setProgressColor(mProgressItemList.get(mCurrentSegmentIndex).getColor());
            mPlayPauseBtn.setImageResource(R.drawable.move_pause);
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        }
    }

    private void playPause() {
        // Flips between paused and running, keeping mIsSessionRunning, the manager's state and the
        // button icon together. Callers that need a fixed direction check mIsSessionRunning first.
        if (mIsSessionRunning) {
            mIsSessionRunning = false;
            MobiefitActivityManager.getInstance().pause();
            mPlayPauseBtn.setImageResource(R.drawable.move_play);
        } else {
            mIsSessionRunning = true;
            MobiefitActivityManager.getInstance().resume();
            mPlayPauseBtn.setImageResource(R.drawable.move_pause);
        }
    }

    private void toggleScreenLock(int lockOrUnlockAction) {

        if (isLockActionInProgress) {
            return;
        }
        isLockActionInProgress = true;

        // Positions are read on the first tap, after layout, because getX and getWidth are 0
        // before layout.
        if (mLockBtnX == 0) {
            mLockBtnX = mLockBtn.getX();
        }

        if (mTranslationDx == 0) {
            // The slide moves the button from its resting x to the parent's center. For example, x
            // = 600, width 1080 and a button size of 120 give 600 - (540 - 60) = 120, so locking
            // animates translationX to -120.
            mTranslationDx = mLockBtn.getX() - (mParentView.getWidth() / 2 - ((int) getResources().getDimension(R.dimen.lock_button_size) / 2));
        }
        /*lock button*/
        if (101 == lockOrUnlockAction) {
            // Locking hides the treadmill, map, music and segment controls as the slide starts.
            // The unlock button appears only when the slide ends.
            mLockBtn.animate().translationX(-mTranslationDx)
                    .setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mTreadmill.setVisibility(View.INVISIBLE);
                            mLocationBtn.setVisibility(View.INVISIBLE);
                            mMusicBtn.setVisibility(View.INVISIBLE);
                            mMusicViewContainer.setVisibility(View.INVISIBLE);
                            mNextBtn.setVisibility(View.INVISIBLE);
                            mPrevBtn.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mUnlockBtn.setVisibility(View.VISIBLE);
                            isLockActionInProgress = false;
                        }

                    }).start();
        }else {/*Unlock button*/
            // Unlocking hides the unlock button at once, slides back to translationX 0 and
            // restores the hidden controls at the end.
            mLockBtn.animate().translationX(0)
                    .setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mUnlockBtn.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mTreadmill.setVisibility(View.VISIBLE);
                            mLocationBtn.setVisibility(View.VISIBLE);
                            mMusicBtn.setVisibility(View.VISIBLE);
                            mMusicViewContainer.setVisibility(View.VISIBLE);
                            mNextBtn.setVisibility(View.VISIBLE);
                            mPrevBtn.setVisibility(View.VISIBLE);
                            isLockActionInProgress = false;
                        }

                    }).start();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown removes the notification and pauses the manager rather than stopping it. The
        // action receiver is unregistered only if onCreate got far enough to register it, and the
        // call-state listener is detached with LISTEN_NONE.
        if (notificationManager != null)
            notificationManager.cancel(0);
        MobiefitActivityManager.getInstance().pause();
        if (intentFilter != null)
            unregisterReceiver(mScreenStateReceiver);
        if (mPhoneCallListener != null)
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    /*update color indicator for seek bar*/
    private void updateColorIndicatorUi(List<ProgramSegment> segments) {
        // Each segment's shortcode picks one of four colors, and its levelWeightagePercent becomes
        // its share of the seek bar. Shortcodes with no case get the walk color. The list is
        // rebuilt from scratch, so calling it again replaces earlier colors.
        mProgressItemList = new ArrayList<>();
        for (int segmentCounter = 0; segmentCounter < segments.size(); segmentCounter++) {

            switch (segments.get(segmentCounter).shortcode) {
                case "LOW_INTENSITY_JOG":
                case "BRISK_WALK":
                    CustomSeekBar.ProgressItem modProgressItem = new CustomSeekBar.ProgressItem();
                    modProgressItem.setProgressItemPercentage(segments.get(segmentCounter).levelWeightagePercent);
                    modProgressItem.setColor(ContextCompat.getColor(this, R.color.segment_low_intensity));
                    mProgressItemList.add(modProgressItem);
                    break;
                case "MODERATE_INTENSITY_JOG":
                case "WALKING_BACKWARDS":
                    CustomSeekBar.ProgressItem progressItem1 = new CustomSeekBar.ProgressItem();
                    progressItem1.setProgressItemPercentage(segments.get(segmentCounter).levelWeightagePercent);
                    progressItem1.setColor(ContextCompat.getColor(this, R.color.segment_moderate));
                    mProgressItemList.add(progressItem1);
                    break;
                case "HIGH_INTENSITY_RUN":
                case "UPHILL_WALK":
                    CustomSeekBar.ProgressItem maxProgressItem = new CustomSeekBar.ProgressItem();
                    maxProgressItem.setProgressItemPercentage(segments.get(segmentCounter).levelWeightagePercent);
                    maxProgressItem.setColor(ContextCompat.getColor(this, R.color.segment_high_intensity));
                    mProgressItemList.add(maxProgressItem);
                    break;
                case "WALK":
                case "WARM_UP":
                case "COOL_DOWN":
                case "LIGHT_WALK":
                    CustomSeekBar.ProgressItem progressItem = new CustomSeekBar.ProgressItem();
                    progressItem.setProgressItemPercentage(segments.get(segmentCounter).levelWeightagePercent);
                    progressItem.setColor(ContextCompat.getColor(this, R.color.segment_walk));
                    mProgressItemList.add(progressItem);
                    break;
                default:
                    CustomSeekBar.ProgressItem currentProgressItem = new CustomSeekBar.ProgressItem();
                    currentProgressItem.setProgressItemPercentage(segments.get(segmentCounter).levelWeightagePercent);
                    currentProgressItem.setColor(ContextCompat.getColor(this, R.color.segment_walk));
                    mProgressItemList.add(currentProgressItem);
                    break;

            }
        }
        mSeekBar.initData(mProgressItemList);
    }

    @Override
    public void onSegmentEnd(UserSegment userSegment) {

        if (mActiveProgramSegments.next != null) {
            mIsSessionRunning = true;
            Log.i("MoveActivity", "Complete Segment :: ");
            mCurrentSegmentIndex++;
            mActiveProgramSegments = MobiefitActivityManager.getInstance().forward(mCallbackMap, this);
            setLevelAndSegmentData(mCurrentSegmentIndex);
            mSeekBar.setSeekTriangle(true, mCurrentSegmentIndex);
            mSquircleView.setProgressColor(mProgressItemList.get(mCurrentSegmentIndex).getColor());
            if (vibrator != null) {
                vibrator.vibrate(500);
            }
        } else {
            /*save users activity*/
            MobiefitActivityManager.getInstance().saveActivity();
            /*forward Activity to Summary*/
            if (mExtraCounter == 0) {
                if (mCurrentProgramLevel.program.shortcode.equals("C242K") && distanceDown > 0) {/*for completing marathon run*/
                    popupForC242k();
                } else {/*simple run*/
                    notificationManager.cancel(0);
                    MobiefitActivityManager.getInstance().stop();
                    startActivity(new Intent(this, SummaryActivity.class).putExtra("runtype", "program").
                            putExtra("week", mCurrentProgramLevel.week).
                            putExtra("day", mCurrentProgramLevel.program.shortcode.equals("C242K") ? ProgramUtils.getDay(mCurrentProgramLevel.week, mCurrentProgramLevel.day) : mCurrentProgramLevel.day));
                }
            } else {
                /*button enable for marathon last activity*/
                mIsSessionRunning = true;
                // With mExtraCounter above 0 (the player already chose to continue), the last
                // segment is restarted through forwardLastSegment and segment stepping is
                // disabled. The run then ends in DISTANCE_UP once the goal is reached.
                mActiveProgramSegments = MobiefitActivityManager.getInstance().forwardLastSegment(mCallbackMap, this);
                mPrevBtn.setEnabled(false);
                mNextBtn.setEnabled(false);
            }
        }
    }

    private void popupForC242k() {
        // The prompt shows the remaining distanceDown in the chosen unit. The counter goes up
        // right away, so later last-segment ends take the continue branch of onSegmentEnd.
        if (milesOrKms.equals("Km")) {
            showAlertDialog("You still have " + String.format("%.1f", CommonUtilities.convertMetersToKilometers(distanceDown)) + " kms to go.", "Want to continue the run?");
        } else {
            showAlertDialog("You still have " + String.format("%.1f", CommonUtilities.convertMetersToMiles(distanceDown)) + " miles to go.", "Want to continue the run?");
        }
        mExtraCounter++;
        /*for auto dismiss popup*/
        final Handler handler = new Handler();
        // After 10 seconds, a still-open prompt is dismissed and the run continues on the last
        // segment, the same as tapping YES.
        final Runnable r = new Runnable() {
            public void run() {
                if (mydialog.isShowing()) {
                    mydialog.dismiss();
                    mIsSessionRunning = true;
                    mActiveProgramSegments = MobiefitActivityManager.getInstance().forwardLastSegment(mCallbackMap, MoveActivity.this);
                    mPrevBtn.setEnabled(false);
                    mNextBtn.setEnabled(false);
                    if (vibrator != null) {
                        vibrator.vibrate(500);
                    }
                }

            }
        };

        // Any dismissal, by button or by the runnable, removes the pending runnable, so a button
        // choice is not followed by a second forwardLastSegment.
        mydialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(r);
            }
        });
        handler.postDelayed(r, 10000);

        // YES continues on the last segment with stepping disabled. NO below stops the manager and
        // opens the summary.
        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
                mIsSessionRunning = true;
                mActiveProgramSegments = MobiefitActivityManager.getInstance().forwardLastSegment(mCallbackMap, MoveActivity.this);
                mPrevBtn.setEnabled(false);
                mNextBtn.setEnabled(false);
                if (vibrator != null) {
                    vibrator.vibrate(500);
                }
            }
        });
        negative_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
                notificationManager.cancel(0);
                MobiefitActivityManager.getInstance().stop();
                startActivity(new Intent(MoveActivity.this, SummaryActivity.class).putExtra("runtype", "program").
                        putExtra("week", mCurrentProgramLevel.week).
                        putExtra("day", mCurrentProgramLevel.program.shortcode.equals("C242K") ? ProgramUtils.getDay(mCurrentProgramLevel.week, mCurrentProgramLevel.day) : mCurrentProgramLevel.day));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without fine-location permission the GPS indicator is not refreshed and the GPS
        // broadcast receiver is not registered for this visit.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        setGpsStatusChange();
        // Registered on resume and removed in onPause, so GPS state changes update the indicator
        // only while the screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGpsStatusReceiver, new IntentFilter("INTENT_GPS_STATUS_CHANGE"));

    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGpsStatusReceiver);
        super.onPause();
    }

    /**
     * How many times the C242K continue prompt has been shown. It is 0 until the first one, and
     * the DURATION_DOWN display, onSegmentEnd and the DISTANCE_UP finish check all branch on it.
     */
    private int mExtraCounter = 0;

    /**
     * Any local "INTENT_GPS_STATUS_CHANGE" broadcast rechecks the provider and refreshes the GPS
     * indicator.
     */
    private BroadcastReceiver mGpsStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setGpsStatusChange();
        }
    };

    //incoming phone call
    private PhoneCallListener mPhoneCallListener;

    private void firePhoneCallListner() {
        // The listener is kept in a field so onDestroy can detach it from the TelephonyManager.
        mPhoneCallListener = new PhoneCallListener();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public class PhoneCallListener extends PhoneStateListener {

        /**
         * Ringing and an active call pause the audio player. Returning to idle resumes it.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            if (TelephonyManager.CALL_STATE_RINGING == state) {
                AudioPlayer.getInstance().pause();
            } else if (TelephonyManager.CALL_STATE_OFFHOOK == state) {
                Log.i("MoveActivity", "ON CALL");
                AudioPlayer.getInstance().pause();
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                Log.i("MoveActivity", "IDLE");
                AudioPlayer.getInstance().resume();

            }
        }
    }

    @Override
    public void onResult(@NonNull LocationSettingsResult result) {
        // Only RESOLUTION_REQUIRED is handled: it starts the system settings dialog with request
        // code 1. Other status codes are ignored, and a failure to send the resolution intent is
        // caught with no further action.
        final Status status = result.getStatus();
        if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                status.startResolutionForResult(MoveActivity.this, 1);
            } catch (IntentSender.SendIntentException e) {

            }
        }
    }

    /**
     * The empty body replaces the default handling, so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
