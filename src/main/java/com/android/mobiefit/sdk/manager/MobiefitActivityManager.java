/*
 * Runs one workout session as a process-wide singleton. It turns sensor readings into running
 * totals on the current user activity, the current user segment and the active program segment,
 * and it moves through the segments of a program level. Callers first call one of start,
 * resumeActivity or resumeActivitySegment, which reset counters, adopt or create the stored
 * activity, start the distance sensor and pick the audio engine. After that, forward, backward,
 * specific and their user variants move currentSegmentIndex, save the segment being left and
 * rebuild the five-segment window. Each sensor callback updates totals, fires the registered
 * MobiefitSensor callbacks and checks the goal, and a finished goal ends the segment through the
 * screen's onSegmentEnd. stop or saveActivity then marks the level done or skipped and saves the
 * activity.
 */
package com.android.mobiefit.sdk.manager;

import android.location.Location;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.audio.engine.BaseAudioEngine;
import com.android.mobiefit.sdk.audio.engine.BodyAudioEngine;
import com.android.mobiefit.sdk.audio.engine.RunAudioEngine;
import com.android.mobiefit.sdk.audio.engine.WalkAudioEngine;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.callback.MobiefitSensorCallback;
import com.android.mobiefit.sdk.dao.ActivityDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.interfaces.IMobiefitActivityOrchestrator;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.model.internal.UserSegment;
import com.android.mobiefit.sdk.sensor.CrunchSensor;
import com.android.mobiefit.sdk.sensor.DistanceSensor;
import com.android.mobiefit.sdk.sensor.DurationSensor;
import com.android.mobiefit.sdk.sensor.DurationSensorO;
import com.android.mobiefit.sdk.sensor.MobiefitBaseSensor;
import com.android.mobiefit.sdk.sensor.PushupSensor;
import com.android.mobiefit.sdk.sensor.SquatSensor;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.CalorieUtility;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;
import com.android.mobiefit.sdk.utils.Utilities;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Collates the data of the activity and segment sensors into the current user activity and
 * user segment records, and steers the segments of a program level.
 */

public class MobiefitActivityManager {
    /**
     * Key and direction values for passing a navigation direction; the INTENT_ constants reuse the
     * same strings.
     */
    public static final String NAVIGATION_KEY = "navigation";

    public static final String NAVIGATION_FORWARD = "forward";
    public static final String NAVIGATION_BACK = "back";
    public static final String INTENT_NAVIGATION = NAVIGATION_KEY;
    public static final String INTENT_NAVIGATION_FORWARD = NAVIGATION_FORWARD;


    /**
     * Created on the first getInstance call and cleared by destroy, so all session state below
     * lives on this one object.
     */
    private static MobiefitActivityManager instance;

    /**
     * Sensors started for the current segment and for the whole activity; pause, resume and stop
     * iterate these lists, and the segment list is replaced each time segments change.
     */
    private List<MobiefitBaseSensor> segmentSensorsUsed, activitySensorsUsed;
    /**
     * Zero-based index into the level's segments; -1 means no segment has been entered yet, so the
     * first forward lands on 0.
     */
    private int currentSegmentIndex;
    /**
     * Collects the totals of the active segment; forward treats null as the first step of the
     * session and plays the opening audio instead of saving a segment.
     */
    public UserSegment currentUserSegment;
    private ProgramLevel programLevel;
    private UserActivity currentUserActivity;
    private ActiveProgramSegments activeProgramSegments;
    /**
     * Event-to-listener map replaced on every segment activation; hitRegisteredCallback reads it,
     * so it is null until the first activation.
     */
    private Map<MobiefitSensor, MobiefitSensorCallback> registeredCallbacks;
    private BaseAudioEngine engine;
    /**
     * Stored id of the current activity, given to every new UserSegment so the segment rows point
     * at it.
     */
    private long userActivityId;
    private boolean trackDistance = false;
    /**
     * Computed from ActivityDAO in start; both resume paths force them to false.
     */
    public boolean isActivityTypeFirstInstance, isLastActivityDone, isFirstActivityInProgram;
    private IMobiefitActivityOrchestrator currentScreen;
    /**
     * durationOnChange saves the segment whenever its duration is an exact multiple of this value.
     */
    private final int SEGMENT_WRITE_INTERVAL = 60;
    /**
     * Running sum and count of reported in-vehicle percentages, used by appendToFraudPercent to
     * keep an integer average.
     */
    public int distanceFraudSummation, distanceFraudReceiptCounter;
    private String TAG = "MobiefitActivityManager";

    private MobiefitActivityManager() {
    }

    /**
     * Builds the instance on first use; after destroy the next call returns a fresh object with
     * every field back at its default.
     */
    public static MobiefitActivityManager getInstance() {
        if (instance == null) {
            instance = new MobiefitActivityManager();
        }
        return instance;
    }

    /**
     * Begins a new activity and must run before any navigation call. It clears the level's
     * per-segment progress, saves a new UserActivity, and outside unit-test mode starts the
     * distance sensor and chooses the audio engine. overrideSync only clears syncEligible here,
     * and markActivityDone sets it back to true when the activity ends.
     */
    public void start(ProgramLevel programLevel, boolean isDistanceTrackingRequired, boolean overrideSync) {

        // ProgramSegment objects keep the user's progress from earlier runs, so they are zeroed
        // before new data arrives.
        flushUserData(programLevel);

        this.trackDistance = isDistanceTrackingRequired;

        distanceFraudReceiptCounter = 0;
        distanceFraudSummation = 0;

        segmentSensorsUsed = new ArrayList<>();
        activitySensorsUsed = new ArrayList<>();
        activeProgramSegments = new ActiveProgramSegments();
        // -1 so that the first forward call increments it to segment 0.
        currentSegmentIndex = -1;
        this.programLevel = programLevel;

        /* check if the last activity is done */
        isLastActivityDone = ActivityDAO.isLastActivityDone();
        /* check if this is the first instance of this activity */
        isActivityTypeFirstInstance = this.programLevel.shortcode != null && ActivityDAO.isActivityTypeFirstInstance(this.programLevel.shortcode);
        /* check if this is the first activity in the program */
        isFirstActivityInProgram = ActivityDAO.isFirstActivityInProgram(this.programLevel.program.shortcode);

        // save returns the stored id, which every UserSegment of this run then references.
        currentUserActivity = new UserActivity(this.programLevel);

        if (overrideSync)
            currentUserActivity.syncEligible = false;

        userActivityId = currentUserActivity.save();

        // In unit-test mode no sensors start and no engine is assigned, so sensor callbacks never
        // fire.
        if (!MobiefitSDKContract.instance().unitTest) {
            configureActivityLevelSensors();
            initiateAudioEngine();
        }
    }

    /**
     * Continues a stored activity without reopening its last segment. The index is the last stored
     * segment's segmentOrder minus one, because segmentOrder counts from 1. For example, a last
     * segmentOrder of 3 gives index 2, and the next forward enters index 3.
     */
    public void resumeActivity(ProgramLevel level, UserActivity activity, boolean isDistanceTrackingRequired) {

        flushUserData(level);

        this.trackDistance = isDistanceTrackingRequired;

        distanceFraudReceiptCounter = 0;
        distanceFraudSummation = 0;

        segmentSensorsUsed = new ArrayList<>();
        activitySensorsUsed = new ArrayList<>();
        activeProgramSegments = new ActiveProgramSegments();

        isLastActivityDone = false;
        isActivityTypeFirstInstance = false;
        isFirstActivityInProgram = false;

        currentUserActivity = activity;

        this.programLevel = level;
        userActivityId = activity.id;

        // With no stored segments the index is -1, the same as a fresh start.
        if (currentUserActivity.segments.isEmpty())
            currentSegmentIndex = -1;
        else
            currentSegmentIndex = currentUserActivity.segments != null ? currentUserActivity.segments.get(currentUserActivity.segments.size() - 1).segmentOrder - 1 : -1;

        if (!MobiefitSDKContract.instance().unitTest) {
            configureActivityLevelSensors();
            initiateAudioEngine();
        }
    }

    /**
     * Continues a stored activity and reopens its last segment as the current one. The totals of
     * that segment keep growing instead of starting a new row. With no stored segments it builds
     * an unsaved UserSegment for segment 0 and keeps index 0. The window is then rebuilt through
     * resumeSegments, which does not create a new segment.
     */
    public ActiveProgramSegments resumeActivitySegment(ProgramLevel level, UserActivity activity, boolean isDistanceTrackingRequired, Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator activitySteerer) {

        flushUserData(level);

        this.trackDistance = isDistanceTrackingRequired;

        distanceFraudReceiptCounter = 0;
        distanceFraudSummation = 0;

        segmentSensorsUsed = new ArrayList<>();
        activitySensorsUsed = new ArrayList<>();
        activeProgramSegments = new ActiveProgramSegments();

        isLastActivityDone = false;
        isActivityTypeFirstInstance = false;
        isFirstActivityInProgram = false;

        currentUserActivity = activity;

        this.programLevel = level;
        userActivityId = activity.id;

        if (currentUserActivity.segments.isEmpty()) {
            currentSegmentIndex = 0;
            currentUserSegment = new UserSegment(level.getSegment(currentSegmentIndex), activity.id);
        } else {
            // The stored segment object itself becomes current, and its activity id is set again
            // to this activity's id.
            currentUserSegment = currentUserActivity.segments.get(currentUserActivity.segments.size() - 1);
            currentUserSegment.userActivityId = activity.id;
            currentSegmentIndex = currentUserActivity.segments != null ? currentUserActivity.segments.get(currentUserActivity.segments.size() - 1).segmentOrder - 1 : -1;
            // flushUserData has just cleared every done flag, so the flags of the stored segments
            // are copied back onto the level.
            updateSegmentDoneStatus();
        }

        if (!MobiefitSDKContract.instance().unitTest) {
            configureActivityLevelSensors();
            initiateAudioEngine();
        }

        return resumeSegments(callbacks, activitySteerer);
    }

    /**
     * Copies only true done flags from the stored segments onto the level's segments, mapping the
     * 1-based segmentOrder to index segmentOrder - 1. For example, stored orders 1 and 2 marked
     * done and not done leave level segment 0 done and segment 1 at its flushed false.
     */
    private void updateSegmentDoneStatus() {

        if (currentUserActivity == null || currentUserActivity.segments == null || programLevel == null || programLevel.segments == null)
            return;

        for (UserSegment segment : currentUserActivity.segments) {
            int index = segment.segmentOrder;
            if (segment.doneStatus) {
                programLevel.segments.get(index - 1).doneStatus = segment.doneStatus;
            }
        }
    }

    /**
     * Pauses every listed sensor and then the engine; the engine check allows pausing before any
     * engine has been chosen.
     */
    public void pause() {
        pauseAllRegisteredSensors();
        if (engine != null)
            engine.pause();
    }

    /**
     * Resumes both sensor lists and the engine; the engine must already be assigned.
     */
    public void resume() {
        resumeAllRegisteredSensors();
        engine.resume();
    }

    /**
     * Sensors are stopped before the final saves so the stored totals are the last ones collected.
     * The distance sensor is stopped directly as well, which also covers treadmill mode, where it
     * was taken off the activity list. markActivityDone then decides between done and skipped.
     */
    public void stop() {
        stopAllRegisteredSensors();
        stopActivityLevelSensors();
        if (currentUserSegment != null)
            currentUserSegment.save();
        markActivityDone();
        engine.stop();
    }

    /**
     * Flips treadmill mode and returns the new value. While it is on, the distance sensor is
     * paused and left off the activity list, so pause and resume do not restart it. Turning the
     * mode off resumes the sensor and lists it again.
     */
    public boolean toggleTreadmill() {
        if (currentUserActivity.treadmillMode) {
            currentUserActivity.treadmillMode = false;
            DistanceSensor.getInstance().resume();
            activitySensorsUsed.add(DistanceSensor.getInstance());
            return false;
        } else {
            currentUserActivity.treadmillMode = true;
            DistanceSensor.getInstance().pause();
            activitySensorsUsed.remove(DistanceSensor.getInstance());
            return true;
        }
    }

    /**
     * The user-driven variants flush queued audio before moving, so cues for the segment being
     * left stop; the plain variants keep the queue.
     */
    public ActiveProgramSegments userForward(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {
        AudioPlayer.getInstance().flush();
        return forward(callbacks, screen);
    }

    /**
     * Moves to the next index. If a segment is active, it first records its done flags with
     * handleGoalCompletion(false), which does not end the segment a second time. It then stores
     * that segment on the activity, saves it and activates the next one. On the first call of a
     * session there is no segment yet, so the program and activity audio play instead.
     */
    public ActiveProgramSegments forward(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {
        currentSegmentIndex++;
        if (currentUserSegment != null) {
            if (activeProgramSegments != null && activeProgramSegments.current != null)
                handleGoalCompletion(false);

            currentUserActivity.segments.add(currentUserSegment);
            currentUserSegment.save();

            return activateSegments(callbacks, screen);
        } else {
            engine.triggerProgramAudio();
            // The return value says whether activity audio is still pending; on success the
            // callback detaches itself from AudioPlayer and resumes the sensors held back below.
            boolean audioWorkPending = engine.triggerActivityAudio(new GenericCallback<String>() {
                @Override
                public void onRequestSuccess(String response) {
                    Log.i(TAG, "Thou shalt be printed only once !");
                    AudioPlayer.getInstance().callback = null;
                    resumeAllRegisteredSensors();
                }

                @Override
                public void onRequestFailure(Throwable error, String message) {

                }
            });
            // Activation runs before the pause so that the segment sensors it just started are in
            // segmentSensorsUsed and get paused too.
            ActiveProgramSegments activeProgramSegments = activateSegments(callbacks, screen);
            // Sensors are paused only while the callback is still installed; if it has already
            // been cleared, nothing would resume them.
            if ((AudioPlayer.getInstance().callback != null) && audioWorkPending) {
                Log.i(TAG, "Pause Audio !");
                pauseAllRegisteredSensors();
            }
            return activeProgramSegments;
        }
    }

    /**
     * Same as forward but leaves currentSegmentIndex unchanged, so the same segment is activated
     * again with a fresh UserSegment row.
     */
    public ActiveProgramSegments forwardLastSegment(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {

        if (currentUserSegment != null) {
            if (activeProgramSegments != null && activeProgramSegments.current != null)
                handleGoalCompletion(false);

            currentUserActivity.segments.add(currentUserSegment);
            currentUserSegment.save();

            return activateSegments(callbacks, screen);
        } else {
            engine.triggerProgramAudio();
            boolean audioWorkPending = engine.triggerActivityAudio(new GenericCallback<String>() {
                @Override
                public void onRequestSuccess(String response) {
                    Log.i(TAG, "Thou shalt be printed only once !");
                    AudioPlayer.getInstance().callback = null;
                    resumeAllRegisteredSensors();
                }

                @Override
                public void onRequestFailure(Throwable error, String message) {

                }
            });
            ActiveProgramSegments activeProgramSegments = activateSegments(callbacks, screen);
            if ((AudioPlayer.getInstance().callback != null) && audioWorkPending) {
                Log.i(TAG, "Pause Audio !");
                pauseAllRegisteredSensors();
            }
            return activeProgramSegments;
        }
    }

    public ActiveProgramSegments userBackward(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {
        AudioPlayer.getInstance().flush();
        return backward(callbacks, screen);
    }

    /**
     * Steps back one index after saving the current segment and adding it to the activity; it
     * reads currentUserSegment without a null check, so a segment must already be active.
     */
    public ActiveProgramSegments backward(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {
        currentSegmentIndex--;
        currentUserSegment.save();
        currentUserActivity.segments.add(currentUserSegment);
        return activateSegments(callbacks, screen);
    }

    public ActiveProgramSegments userSpecific(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen, int segmentIndex) {
        AudioPlayer.getInstance().flush();
        return specific(callbacks, screen, segmentIndex);
    }

    /**
     * Jumps straight to segmentIndex. No goal check runs, so the done flags of the segment being
     * left are not updated. For example, index 4 builds a window of segments 2 through 6.
     */
    public ActiveProgramSegments specific(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen, int segmentIndex) {
        currentSegmentIndex = segmentIndex;
        if (currentUserSegment != null) {
            currentUserActivity.segments.add(currentUserSegment);
            currentUserSegment.save();
        }
        return activateSegments(callbacks, screen);
    }

    /**
     * Keeps an integer running average: percents 30 and 45 give a sum of 75 and a count of 2, so
     * invehiclePercentage becomes 37.
     */
    public void appendToFraudPercent(int percent) {
        Log.i(TAG, "Fraud Percent :: " + percent);
        distanceFraudSummation += percent;
        distanceFraudReceiptCounter++;
        if (currentUserActivity != null)
            currentUserActivity.invehiclePercentage = distanceFraudSummation / distanceFraudReceiptCounter;
    }

    /**
     * Picks the engine from the app shortcode; any shortcode not listed uses the run engine.
     */
    private void initiateAudioEngine() {
        Log.i(TAG, "Engine chosen :: " + MobiefitSDKContract.instance().appShortcode);
        switch (MobiefitSDKContract.instance().appShortcode) {
            case "firstrun":
                engine = RunAudioEngine.getInstance();
                break;
            case "desibody":
                engine = BodyAudioEngine.getInstance();
                break;
            case "walk2walk":
                engine = WalkAudioEngine.getInstance();
                break;
            default:
                engine = RunAudioEngine.getInstance();
                break;
        }
    }

    /**
     * Builds the window from two segments before to two after the index. For example, index 0 asks
     * the level for -2, -1, 0, 1 and 2. A new UserSegment for the current segment is saved at
     * once, so it has a stored row before any sensor data arrives. Listeners and screen are then
     * replaced, and the segment sensors are restarted for the new segment.
     */
    private ActiveProgramSegments activateSegments(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {
        activeProgramSegments.secondPrevious = programLevel.getSegment(currentSegmentIndex - 2);
        activeProgramSegments.previous = programLevel.getSegment(currentSegmentIndex - 1);
        activeProgramSegments.current = programLevel.getSegment(currentSegmentIndex);
        activeProgramSegments.next = programLevel.getSegment(currentSegmentIndex + 1);
        activeProgramSegments.secondNext = programLevel.getSegment(currentSegmentIndex + 2);

        currentUserSegment = new UserSegment(activeProgramSegments.current, userActivityId);
        currentUserSegment.save();

        this.registeredCallbacks = callbacks;
        this.currentScreen = screen;

        if (!MobiefitSDKContract.instance().unitTest) {
            stopAllSegmentSensors();
            /* configure segment level sensors */
            configureSegmentLevelSensors();
        }

        return activeProgramSegments;
    }

    /**
     * Same window and sensor restart as activateSegments, but keeps the currentUserSegment chosen
     * by resumeActivitySegment instead of creating a new row.
     */
    private ActiveProgramSegments resumeSegments(Map<MobiefitSensor, MobiefitSensorCallback> callbacks, IMobiefitActivityOrchestrator screen) {

        activeProgramSegments.secondPrevious = programLevel.getSegment(currentSegmentIndex - 2);
        activeProgramSegments.previous = programLevel.getSegment(currentSegmentIndex - 1);
        activeProgramSegments.current = programLevel.getSegment(currentSegmentIndex);
        activeProgramSegments.next = programLevel.getSegment(currentSegmentIndex + 1);
        activeProgramSegments.secondNext = programLevel.getSegment(currentSegmentIndex + 2);

        this.registeredCallbacks = callbacks;
        this.currentScreen = screen;

        if (!MobiefitSDKContract.instance().unitTest) {
            stopAllSegmentSensors();
            /* configure segment level sensors */
            configureSegmentLevelSensors();
        }

        return activeProgramSegments;
    }

    /**
     * Null checks let pause run before any start call has created the lists.
     */
    private void pauseAllRegisteredSensors() {
        if (segmentSensorsUsed != null)
            for (MobiefitBaseSensor sensor : segmentSensorsUsed) {
                sensor.pause();
            }
        if (activitySensorsUsed != null)
            for (MobiefitBaseSensor sensor : activitySensorsUsed) {
                sensor.pause();
            }
    }

    /**
     * The lists are replaced after stopping, so later pause or resume calls no longer reach the
     * stopped sensors.
     */
    private void stopAllRegisteredSensors() {
        for (MobiefitBaseSensor sensor : segmentSensorsUsed) {
            sensor.stop();
        }
        segmentSensorsUsed = new ArrayList<>();
        for (MobiefitBaseSensor sensor : activitySensorsUsed) {
            sensor.stop();
        }
        activitySensorsUsed = new ArrayList<>();
    }

    /**
     * Stops only segment sensors; the distance sensor on the activity list keeps running across
     * segment changes.
     */
    private void stopAllSegmentSensors() {
        for (MobiefitBaseSensor sensor : segmentSensorsUsed) {
            Log.i(TAG, "Stopping : " + sensor.getClass().getName() + " :: " + currentSegmentIndex);
            sensor.stop();
        }
        segmentSensorsUsed = new ArrayList<>();
    }

    private void resumeAllRegisteredSensors() {
        for (MobiefitBaseSensor sensor : segmentSensorsUsed) {
            sensor.resume();
        }
        for (MobiefitBaseSensor sensor : activitySensorsUsed) {
            sensor.resume();
        }
    }

    /**
     * The only activity-level sensor is distance, and it starts only when distance tracking was
     * requested. Its callback reads activeProgramSegments.current and the registered listeners, so
     * a segment must be active by the time readings arrive.
     */
    private void configureActivityLevelSensors() {
        /* Distance */
        if (trackDistance) {
            Log.i(TAG, "Initiating Distance Sensor");
            DistanceSensor.getInstance().start(new MobiefitSensorCallback<Map<String, Object>>() {
                @Override
                public void onChange(Map<String, Object> sensorData) {

                    // All totals and the GPS point are updated before the callbacks run, so
                    // DISTANCE_UP reports the new total and the map's trail ends at this fix.
                    // handleGoalCompletion runs last, so the point is stored even if this update
                    // ends the segment.
                    Log.i("Run Type", activeProgramSegments.current.shortcode);

                    // Each reading is a distance delta, parsed from its string form and added to
                    // the activity, the segment and the program segment.
                    float distance = Float.valueOf(sensorData.get("distance").toString());
                    Location location = (Location) sensorData.get("location");
                    currentUserActivity.distance += distance;
                    currentUserSegment.distance += distance;
                    activeProgramSegments.current.userDistance += distance;

                    String weight = "";
                    String height = "";

                    // Falls back to 60 for weight and 165 for height when the stored preference is
                    // the empty string.
                    if (SharedPreferenceManager.singleton().getString("weight").equals(""))
                        weight = "60";
                    else
                        weight = SharedPreferenceManager.singleton().getString("weight");

                    if (SharedPreferenceManager.singleton().getString("height").equals(""))
                        height = "165";
                    else
                        height = SharedPreferenceManager.singleton().getString("height");

                    // Only the firstrun app derives calories, steps and the walk/run split from
                    // distance. WALK, WARM_UP and COOL_DOWN segments count as walking and all
                    // others as running. CALORIE_UP reports getSpentCalories recomputed from the
                    // total run and walk kilometres, not the accumulated calories field.
                    if ("firstrun".equals(MobiefitSDKContract.instance().appShortcode)) {

                        float caloriesCount = 0;
                        if (activeProgramSegments.current.shortcode.equals("WALK") || activeProgramSegments.current.shortcode.equals("WARM_UP")
                                || activeProgramSegments.current.shortcode.equals("COOL_DOWN")) {
                            currentUserActivity.walkDistance += distance;
                            currentUserSegment.walkDistance += distance;
                            caloriesCount = (float) Utilities.walkingCaloriesBurnt(DataTypeParseUtil.toDouble(weight), Utilities.convertMetersToKilometers(distance));
                            currentUserSegment.calorieCount += caloriesCount;
                        } else {
                            currentUserActivity.runDistance += distance;
                            currentUserSegment.runDistance += distance;
                            caloriesCount = (float) Utilities.runningCaloriesBurnt(DataTypeParseUtil.toDouble(weight), Utilities.convertMetersToKilometers(distance));
                            currentUserSegment.calorieCount += caloriesCount;
                        }

                        // Steps come from height and the raw metre delta, added separately to the
                        // segment and the activity.
                        currentUserSegment.stepCount += Utilities.getWalkingSteps(DataTypeParseUtil.toDouble(height), distance);
                        currentUserActivity.stepCount += Utilities.getWalkingSteps(DataTypeParseUtil.toDouble(height), distance);
                        currentUserActivity.calories += caloriesCount;

                        hitRegisteredCallback(MobiefitSensor.CALORIE_UP, Utilities.getSpentCalories(Utilities.convertMetersToKilometers(currentUserActivity.runDistance), Utilities.convertMetersToKilometers(currentUserActivity.walkDistance), Double.parseDouble(weight)));
                    }

                    // The engine decides from its own state whether a distance cue is due.
                    engine.triggerSegmentAudio(AudioTrigger.distance);

                    currentUserSegment.gps.add(new LatLng(location.getLatitude(), location.getLongitude()));
                    currentUserActivity.gps.add(new LatLng(location.getLatitude(), location.getLongitude()));

                    /* notify DISTANCE_UP */
                    hitRegisteredCallback(MobiefitSensor.DISTANCE_UP, currentUserActivity.distance);
                    /* notify LOCATION */
                    hitRegisteredCallback(MobiefitSensor.LOCATION, sensorData);
                    /* notify DISTANCE_DOWN */
                    hitRegisteredCallback(MobiefitSensor.DISTANCE_DOWN, activeProgramSegments.current.goalDistance - currentUserSegment.distance);

                    // Pace is reported only once the activity reaches 100 of the distance units
                    // (metres, given the conversions). An empty units preference counts as Km.
                    // Pace is duration divided by 60 over distance in kilometres or miles; for
                    // example, duration 600 and 2000 metres give 10 / 2 = 5.0, also stored as text
                    // on the segment.
                    if (currentUserActivity.distance >= 100) {


                        boolean isKm = (SharedPreferenceManager.singleton().getString("units").isEmpty() ? "Km" : SharedPreferenceManager.singleton().getString("units")).equals("Km");

                        if (isKm) {
                            Double pace = Utilities.convertMetersToKilometers(currentUserActivity.distance) != 0 ? ((currentUserActivity.duration / 60) / Utilities.convertMetersToKilometers(currentUserActivity.distance)) : 0;
                            hitRegisteredCallback(MobiefitSensor.PACE_UP, pace);
                            currentUserSegment.pace = String.valueOf(pace);
                        } else {
                            Double pace = Utilities.convertMetersToMiles(currentUserActivity.distance) != 0 ? ((currentUserActivity.duration / 60) / Utilities.convertMetersToMiles(currentUserActivity.distance)) : 0;
                            hitRegisteredCallback(MobiefitSensor.PACE_UP, pace);
                            currentUserSegment.pace = String.valueOf(pace);
                        }
                    }


                    engine.triggerSegmentAudio(AudioTrigger.calories);

                    // true lets a reached goal end the segment: segment sensors stop and the
                    // screen is told.
                    handleGoalCompletion(true);
                }
            });
            // Listing the sensor lets pause, resume, stop and toggleTreadmill reach it.
            activitySensorsUsed.add(DistanceSensor.getInstance());
        }
    }

    private void stopActivityLevelSensors() {
        DistanceSensor.getInstance().stop();
    }

    /**
     * Starts a duration sensor for every segment, DurationSensorO for firstrun and DurationSensor
     * otherwise, and both feed durationOnChange. A rep sensor is added only when the segment has a
     * rep goal and its category maps to one.
     */
    private void configureSegmentLevelSensors() {
        /* Duration */
        Log.i(TAG, "Initiating Duration Sensor");
        if ("firstrun".equals(MobiefitSDKContract.instance().appShortcode)) {
            DurationSensorO.getInstance().start(new MobiefitSensorCallback<Integer>() {
                @Override
                public void onChange(Integer duration) {
                    durationOnChange(duration);
                }
            });
            segmentSensorsUsed.add(DurationSensorO.getInstance());
        } else {
            // Clearing the audio callback here means forward's pending-audio check sees null for
            // these apps, so their sensors are not paused while the opening audio plays.
            AudioPlayer.getInstance().callback = null;
            DurationSensor.getInstance().start(new MobiefitSensorCallback<Integer>() {
                @Override
                public void onChange(Integer duration) {
                    durationOnChange(duration);
                }
            });
            segmentSensorsUsed.add(DurationSensor.getInstance());
        }

        if (activeProgramSegments.current.hasRepGoal()) {
            /* Reps */
            MobiefitBaseSensor repSensor = getRepSensorFromCategory(activeProgramSegments.current.category);
            if (repSensor != null) {
                // Each reading is a rep delta. REP_DOWN is the goal minus the segment's reps; for
                // example, goal 10 with 7 done reports 3.
                repSensor.start(new MobiefitSensorCallback<Integer>() {
                    @Override
                    public void onChange(Integer repCount) {
                        engine.triggerSegmentAudio(AudioTrigger.reps);
                        currentUserSegment.repCount += repCount;
                        activeProgramSegments.current.userRepCount += repCount;
                        Log.i(TAG, "Rep Received :: " + currentUserSegment.repCount);
                        /* notify REP_UP */
                        hitRegisteredCallback(MobiefitSensor.REP_UP, currentUserSegment.repCount);
                        /* notify REP_DOWN */
                        hitRegisteredCallback(MobiefitSensor.REP_DOWN, activeProgramSegments.current.goalReps - currentUserSegment.repCount);
                        handleGoalCompletion(true);
                    }
                });
                segmentSensorsUsed.add(repSensor);
            }
        }
    }

    /**
     * Each tick is a duration delta added to the activity, the segment and the program segment.
     * For apps other than firstrun, a category rate divided by 30 is also added to all three
     * calorie totals, while firstrun calories come from distance. DURATION_DOWN is the goal minus
     * the segment duration. timeToRepCount grows by timeRep / 30 on every tick.
     */
    private void durationOnChange(Integer duration) {
        currentUserActivity.duration += duration;
        currentUserSegment.duration += duration;
        activeProgramSegments.current.userDuration += duration;

        if (!"firstrun".equals(MobiefitSDKContract.instance().appShortcode)) {
            float calorieRate = CalorieUtility.getCalorieDelta(activeProgramSegments.current.category);
            currentUserSegment.calorieCount += (calorieRate / 30);
            currentUserActivity.calories += (calorieRate / 30);
            activeProgramSegments.current.userCalorieCount += (calorieRate / 30);

        }


        /* Duration audio trigger */
        if (activeProgramSegments.current.userDuration <= activeProgramSegments.current.goalDuration) {
            // Duration cues play only while the program segment's duration is still within its
            // goal.
            engine.triggerSegmentAudio(AudioTrigger.duration);
            engine.triggerSegmentAudio(AudioTrigger.level_duration);
        }
        /* Free run always gets the duration audio */
        if (currentUserActivity.programShortcode.equals("freerun")) {
            engine.triggerSegmentAudio(AudioTrigger.duration);
        }
        /* notify DURATION_UP */
        hitRegisteredCallback(MobiefitSensor.DURATION_UP, currentUserSegment.duration);
        /* notify DURATION_DOWN */
        hitRegisteredCallback(MobiefitSensor.DURATION_DOWN, activeProgramSegments.current.goalDuration - currentUserSegment.duration);

        currentUserSegment.timeToRepCount += (double) (activeProgramSegments.current.timeRep / 30.0F);

        // Periodic save: with the interval at 60, a segment duration of 120 is written and 121 is
        // not.
        if (currentUserSegment.duration % SEGMENT_WRITE_INTERVAL == 0) {
            currentUserSegment.save();
        }

        // Runs last so that the totals and listeners are already updated when the segment ends.
        handleGoalCompletion(true);
    }

    /**
     * Acts on the signal from isGoalAchieved. END_COMPLETE marks both records done. END_INCOMPLETE
     * marks the user segment not done and leaves the program segment's flag as it was, so a
     * segment done earlier stays done. CONTINUE_COMPLETE marks the program segment done and lets
     * the segment run on. Only the two END signals call completeSegment, and only when
     * executeCompletion is true.
     */
    private void handleGoalCompletion(boolean executeCompletion) {

        ProgramSegment.Signal signal = activeProgramSegments.current.isGoalAchieved(currentUserSegment);

        if (signal == ProgramSegment.Signal.END_COMPLETE) {
            currentUserSegment.doneStatus = true;
            activeProgramSegments.current.doneStatus = true;
            if (executeCompletion)
                completeSegment();
        } else if (signal == ProgramSegment.Signal.END_INCOMPLETE) {
            currentUserSegment.doneStatus = false;
            if (!activeProgramSegments.current.doneStatus)
                activeProgramSegments.current.doneStatus = false;
            if (executeCompletion)
                completeSegment();
        } else if (signal == ProgramSegment.Signal.CONTINUE_COMPLETE) {
            /**
             * Checkpoint desi body
             */
            if (MobiefitSDKContract.instance().appShortcode.equals("desibody"))
                activeProgramSegments.current.doneStatus = true;
            activeProgramSegments.current.doneStatus = true;
        }
    }

    /**
     * Stops the segment sensors so no more ticks reach the finished segment, then leaves the next
     * move to the screen; currentScreen is set on segment activation.
     */
    private void completeSegment() {
        stopAllSegmentSensors();
        Log.i(TAG, "Complete Segment :: " + currentSegmentIndex);
        currentScreen.onSegmentEnd(currentUserSegment);
    }

    /**
     * Maps a category to its rep sensor; a null or unknown category gives null, and then no rep
     * sensor starts.
     */
    private MobiefitBaseSensor getRepSensorFromCategory(String category) {
        if (category == null)
            return null;
        switch (category) {
            case "core_body":
                return CrunchSensor.getInstance();
            case "upper_body":
                return PushupSensor.getInstance();
            case "lower_body":
                return SquatSensor.getInstance();
            default:
                return null;
        }
    }

    /**
     * Events without a registered listener are ignored.
     */
    private <T> void hitRegisteredCallback(MobiefitSensor event, T value) {
        MobiefitSensorCallback callback = registeredCallbacks.get(event);
        if (callback != null)
            callback.onChange(value);
    }

    /**
     * The level counts as done when isLevelDone reports true, when it is level 0, or when the
     * program shortcode is "assesment"; otherwise it is stored as skipped. In both cases the end
     * time is stamped and the activity is saved as eligible for sync.
     */
    private void markActivityDone() {

        if (programLevel.isLevelDone() || programLevel.level == 0 || currentUserActivity.programShortcode.equals("assesment")) {
            currentUserActivity.doneStatus = true;
            UserProgramDAO.updateLevelStatus("done", programLevel.level, programLevel.program.id);
        } else UserProgramDAO.updateLevelStatus("skipped", programLevel.level, programLevel.program.id);

        currentUserActivity.endTimeStamp = new Date();
        currentUserActivity.syncEligible = true;
        currentUserActivity.save();
    }

    /**
     * Zeroes the user progress and flags on the level and its segments; a null level or segment
     * list is tolerated.
     */
    private void flushUserData(ProgramLevel level) {
        if (level != null)
            level.doneStatus = false;
        if (level != null && level.segments != null)
            for (ProgramSegment segment : level.segments) {
                segment.userDistance = 0;
                segment.userCalorieCount = 0;
                segment.userDistance = 0;
                segment.userRepCount = 0;
                segment.userStepCount = 0;
                segment.userDuration = 0;
                segment.attemptedStatus = false;
                segment.doneStatus = false;
            }
    }

    public ProgramLevel getCurrentProgramLevel() {
        return programLevel;
    }

    public ActiveProgramSegments getActiveProgramSegments() {
        return activeProgramSegments;
    }

    public UserActivity getCurrentUserActivity() {
        return currentUserActivity;
    }

    public UserSegment getCurrentUserSegment() {
        return currentUserSegment;
    }

    public int getCurrentSegmentIndex() {
        return currentSegmentIndex;
    }

    /**
     * A ratio of goal to elapsed time of at most 2 means half the goal has passed. For example,
     * goal 300 with 150 elapsed gives 2.0, which is true, while 149 gives about 2.01, which is
     * false. Zero elapsed time returns false before the division.
     */
    public boolean segmentDurationCrossedHalfWayMark() {
        if (activeProgramSegments.current.hasDurationGoal()) {
            if (currentUserSegment.duration == 0)
                return false;
            if (((double) activeProgramSegments.current.goalDuration / currentUserSegment.duration) <= 2.00)
                return true;
        }
        return false;
    }

    /**
     * A zero goal returns false. A zero activity duration makes the double division infinite,
     * which also returns false.
     */
    public boolean activityDurationCrossedHalfWayMark() {
        if (programLevel.levelGoalDuration == 0)
            return false;
        return ((double) programLevel.levelGoalDuration / currentUserActivity.duration) <= 2.00;
    }

    /**
     * quarter is ceil(goal / 4), and the method returns how many quarters have passed only when
     * the duration is an exact multiple of it, otherwise 0. For example, goal 100 gives a quarter
     * of 25, so duration 50 returns 2 and 60 returns 0. Goal 10 gives a quarter of 3, so marks
     * fall at 3, 6, 9 and 12. Duration 0 also returns 0.
     */
    public int segmentDurationQuarterMark() {
        int quarter = (int) Math.ceil(activeProgramSegments.current.goalDuration / 4.0);
        if (quarter == 0)
            return 0;
        if (currentUserSegment.duration % quarter == 0)
            return (int) Math.floor(currentUserSegment.duration / quarter);
        return 0;
    }

    /**
     * Same quarter logic as segmentDurationQuarterMark, applied to the level goal and the activity
     * duration.
     */
    public int activityDurationQuarterMark() {
        int quarter = (int) Math.ceil(programLevel.levelGoalDuration / 4.0);
        if (quarter == 0)
            return 0;
        if (currentUserActivity.duration % quarter == 0)
            return (int) Math.floor(currentUserActivity.duration / quarter);
        return 0;
    }

    /**
     * Only drops the singleton reference; sensors and engine are not stopped here.
     */
    public void destroy() {
        instance = null;
    }

    /**
     * Finalizes and saves the activity like stop does, but leaves the sensors, the engine and the
     * current segment untouched.
     */
    public void saveActivity() {
        currentUserActivity.syncEligible = true;
        markActivityDone();
    }

    /**
     * Window of up to five program segments around the current index, filled by activateSegments
     * and resumeSegments.
     */
    public static class ActiveProgramSegments {
        public ProgramSegment previous, current, next;
        public ProgramSegment secondNext, secondPrevious;
    }

    /**
     * Keys of the listener map passed into navigation calls; each value type matches what
     * hitRegisteredCallback sends for that event.
     */
    public enum MobiefitSensor {
        DISTANCE_UP, DISTANCE_DOWN, LOCATION, DURATION_UP, DURATION_DOWN, REP_UP, REP_DOWN, PACE_UP, CALORIE_UP, CALORIE_DOWN, STEP_COUNT_UP, STEP_COUNT_DOWN;
    }

    /**
     * Passed to engine.triggerSegmentAudio, which decides whether a cue is due.
     */
    public enum AudioTrigger {
        duration, level_duration, distance, gps, reps, total_steps, calories
    }
}
