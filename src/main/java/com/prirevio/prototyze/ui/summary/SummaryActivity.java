/*
 * Shows the summary screen after a run or walk, in one of two modes. A live session comes from the
 * activity manager's current activity; a past activity is rebuilt from intent extras and is
 * recognised by a "distance" extra. onCreate fills the metric views and the route list, titles the
 * screen by day and time of day, and asks for the map asynchronously; onMapReady then draws the
 * route from that list. In live mode the user picks a mood smiley and writes notes, which Done
 * saves before going on to a promo, rating or home screen; Discard deletes the session instead.
 * Share grabs a map snapshot, stacks it with the toolbar, header and metric views into one PNG,
 * and sends it through the media store.
 */
package com.prirevio.prototyze.ui.summary;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.dao.helpers.ProgramDAOHelper;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.manager.PurchaseManager;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.android.mobiefit.sdk.utils.Utilities;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.NetworkUtils;
import com.prirevio.prototyze.databinding.ActivitySummaryBinding;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.more.RatingActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Serves as its own toolbar menu listener, click listener for the buttons and smileys, and
 * map-ready callback, so the view ids in onClick and onMapReady are the entry points for user and
 * map events.
 */
public class SummaryActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, OnMapReadyCallback {

    /**
     * Set once in onCreate through data binding; every view access below goes through it.
     */
    private ActivitySummaryBinding binding;
    /**
     * Live session from the activity manager. It may be null, so Done and Discard, which read it
     * without a check, are only reachable in live mode.
     */
    private UserActivity mUserCurrentActivity;
    private GoogleMap mMap;
    /**
     * Holds the five tray smileys, best first and bad last. closeSmileyTray reverses it while the
     * tray closes and restores the order when it finishes.
     */
    private List<ImageView> smileys = new ArrayList<ImageView>();
    /**
     * Created on the main thread, so the delayed smiley runnables run on the UI thread.
     */
    private Handler mUiHandler = new Handler();
    /**
     * True only when the live session's program shortcode equals "freerun", ignoring case; passed
     * on as "isJustRun" to the next screen.
     */
    private boolean mIsFreeRun;
    private SupportMapFragment mMapFragment;
    /**
     * Route points filled by either upDateUi overload before the map is requested, so setUpMap
     * finds them when the map becomes ready.
     */
    private List<LatLng> mLatitudeLongitudeList;
    /**
     * Exactly "Km" selects kilometres; any other stored unit string selects miles.
     */
    private String milesOrKms;
    /**
     * Parsed from the "timestamp" extra. When null the screen uses the current time and shows a
     * clock time in the header.
     */
    private Date mRunDateTime;
    private Animation mImageToggleShowAnimation;
    private Animation mImageToggleHideAnimation;
    /**
     * Mood score saved with the notes: 5 for best down to 1 for bad, and 0 if no smiley was
     * chosen.
     */
    private int ratings = 0;
    /**
     * Sent to the rating screen as the value of the "SummaryRating" extra.
     */
    private String mSummaryRating = "SummaryRating";
    /**
     * Looked up lazily on the first network status update and then reused.
     */
    private View mNoNetworkView;

    /**
     * Tells whether currentTime lies in [initialTime, finalTime), start included and end excluded,
     * handling windows that cross midnight. Example: initial 22:00:00, final 02:00:00, current
     * 01:00:00. The end is earlier, so it moves to the next day; the current time is also earlier
     * than the start, so it moves too, and 01:00 next day falls inside the window, giving true.
     */
    public static boolean isTimeBetweenTwoTime(final String initialTime, final String finalTime, final String currentTime) throws ParseException {
        // Requires zero-padded 24-hour HH:mm:ss. That fixed width is what makes the plain string
        // compareTo calls below order the times correctly.
        final String reg = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";
        if (initialTime.matches(reg) && finalTime.matches(reg) && currentTime.matches(reg)) {
            boolean valid = false;
            //Start Time
            Date inTime = new SimpleDateFormat("HH:mm:ss").parse(initialTime);
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(inTime);

            //Current Time
            Date checkTime = new SimpleDateFormat("HH:mm:ss").parse(currentTime);
            Calendar calendar3 = Calendar.getInstance();
            calendar3.setTime(checkTime);

            //End Time
            Date finTime = new SimpleDateFormat("HH:mm:ss").parse(finalTime);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(finTime);

            // An end time earlier than the start means the window wraps past midnight, so the end
            // is pushed one day later.
            if (finalTime.compareTo(initialTime) < 0) {
                calendar2.add(Calendar.DATE, 1);
                // Only a current time before the start belongs to the wrapped part after midnight.
                // A current time after the start stays on the first day.
                if (currentTime.compareTo(initialTime) < 0) {
                    calendar3.add(Calendar.DATE, 1);
                }
            }

            Date actualTime = calendar3.getTime();
            // after-or-equal keeps the start inclusive, and before keeps the end exclusive; so
            // 12:00:00 tests false for a window ending at 12:00:00 and true for one starting
            // there.
            if ((actualTime.after(calendar1.getTime()) ||
                    actualTime.compareTo(calendar1.getTime()) == 0) &&
                    actualTime.before(calendar2.getTime())) {
                valid = true;
            }
            return valid;
        } else {
            // Any operand failing the pattern, for example "9:00:00" without its leading zero,
            // throws here rather than returning false.
            throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
        }
    }


    /**
     * Deletes a file or directory tree depth first. It stops and returns false at the first child
     * that cannot be deleted, so part of the tree may already be gone. A path that does not exist
     * returns false from delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            // list() returns null when the directory cannot be read; the loop is then skipped and
            // the final delete decides the result.
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * Builds the whole screen. The metric views and the route list are filled before getMapAsync,
     * and the title and header date come last inside a try, so a failure there leaves the metrics
     * in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Broadcast locally with stop=true as the screen opens. Only receivers registered with
        // LocalBroadcastManager in this process can get it.
        Intent stopIntent = new Intent("NotifyForegroundService");
        stopIntent.putExtra("stop", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(stopIntent);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_summary);

        // A past-activity view may still have a current activity here, so mIsFreeRun is derived
        // whenever a shortcode exists, whatever the mode.
        mUserCurrentActivity = MobiefitActivityManager.getInstance().getCurrentUserActivity();
        if (mUserCurrentActivity != null && mUserCurrentActivity.programShortcode != null) {
            mIsFreeRun = mUserCurrentActivity.programShortcode.equalsIgnoreCase("freerun");
        }

        // toolbar options
        binding.summaryToolbar.inflateMenu(R.menu.menu_summary);
        binding.summaryToolbar.setOnMenuItemClickListener(this);

        binding.summaryDoneBtn.setOnClickListener(this);
        binding.summaryShareBtn.setOnClickListener(this);

        // An empty stored unit defaults to kilometres.
        if (SharedPreferenceManager.singleton().getString("units").isEmpty()) {
            milesOrKms = "Km";
        } else {
            milesOrKms = SharedPreferenceManager.singleton().getString("units");
        }

        // Both outcomes of this init are ignored. It is paired with PurchaseManager.destroy in
        // onDestroy.
        PurchaseManager.getInstance().init(this, new GenericCallback() {
            @Override
            public void onRequestSuccess(Object success) {

            }

            @Override
            public void onRequestFailure(Throwable t, String errorMessage) {

            }
        });

        // Without this extra mRunDateTime stays null, and the title and date use the current time.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("timestamp")) {
            mRunDateTime = DateTimeUtility.stringToDateSafe(getIntent().getExtras().getString("timestamp"));
        }

        // A "distance" extra selects past-activity mode: the first toolbar menu item is hidden and
        // metrics come from extras. Otherwise the live session supplies them.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("distance")) {
            binding.summaryToolbar.getMenu().getItem(0).setVisible(false);
            upDateUi();
        } else {
            upDateUi(mUserCurrentActivity);
        }



        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Requested only after upDateUi has set mLatitudeLongitudeList, because onMapReady draws
        // from that list.
        mMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.summary_map));
        mMapFragment.getMapAsync(this);

        mImageToggleShowAnimation = AnimationUtils.loadAnimation(this, R.anim.smiley_show);
        mImageToggleHideAnimation = AnimationUtils.loadAnimation(this, R.anim.smiley_hide);

        // Only the closed-tray smiley and the best smiley start visible. The opening animation
        // later reveals only the views that are still INVISIBLE.
        binding.smileys.imageSmileyBetter.setVisibility(View.INVISIBLE);
        binding.smileys.imageSmileyGood.setVisibility(View.INVISIBLE);
        binding.smileys.imageSmileyOk.setVisibility(View.INVISIBLE);
        binding.smileys.imageSmileyBad.setVisibility(View.INVISIBLE);

        // Order matters: the opening animation reveals them best to bad, and closeSmileyTray hides
        // them in reverse.
        smileys.add(binding.smileys.imageSmileyBest);
        smileys.add(binding.smileys.imageSmileyBetter);
        smileys.add(binding.smileys.imageSmileyGood);
        smileys.add(binding.smileys.imageSmileyOk);
        smileys.add(binding.smileys.imageSmileyBad);

        // Mood and notes are editable only in live mode. When the intent has no extras at all, the
        // else branch also runs and the notes field is disabled.
        if (getIntent().getExtras() != null && !getIntent().getExtras().containsKey("distance")) {
            binding.smileys.imageSmiley.setOnClickListener(this);
            binding.smileys.imageSmileyBest.setOnClickListener(this);
            binding.smileys.imageSmileyBetter.setOnClickListener(this);
            binding.smileys.imageSmileyGood.setOnClickListener(this);
            binding.smileys.imageSmileyOk.setOnClickListener(this);
            binding.smileys.imageSmileyBad.setOnClickListener(this);
            binding.summaryNotes.setOnClickListener(this);

        } else {
            // Notes stay visible but cannot be edited or focused when viewing a past activity.
            binding.summaryNotes.setEnabled(false);
            binding.summaryNotes.setFocusable(false);

        }


        try {
            // Pattern letters follow the default locale, so the weekday name is localised.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely

            Date dateTime = new Date();
            // Uses the run's own timestamp when one was passed, so a past activity is titled by
            // when it happened rather than by now.
            if (mRunDateTime == null) {
                dateTime = new Date();
            } else {
                dateTime = mRunDateTime;
            }


            String day = simpleDateformat.format(dateTime);

            // Three half-open windows set the title: 00:05:00–12:00:00 morning, 12:00:00–15:00:00
            // afternoon, and 15:00:00–23:59:00 evening. A time of exactly 12:00:00 counts as
            // afternoon. Times from 23:59:00 to 00:04:59 match no window and leave the title as
            // the layout set it.
            String time = "00:05:00";
            String time2 = "12:00:00";
            String currentTime = new SimpleDateFormat("HH:mm:ss").format(dateTime).toString();

            // The program shortcode for Walk or Run comes from the intent extra here, not from the
            // live session, so a live session without that extra is titled Run.
            boolean validTime = isTimeBetweenTwoTime(time, time2, currentTime);

            if (validTime) {

                if (ProgramUtils.getAllWalkPrograms().contains(getIntent().getStringExtra("programShortcode"))) {
                    binding.summaryToolbarTittle.setText(day + " Morning " + "Walk");
                } else {
                    binding.summaryToolbarTittle.setText(day + " Morning " + "Run");
                }

            }

            //12pm to 3pm
            time = "12:00:00";
            // Each check can overwrite the title, but the windows do not overlap, so at most one
            // of them applies.
            time2 = "15:00:00";
            currentTime = new SimpleDateFormat("HH:mm:ss").format(dateTime).toString();
            validTime = isTimeBetweenTwoTime(time, time2, currentTime);

            if (validTime) {

                if (ProgramUtils.getAllWalkPrograms().contains(getIntent().getStringExtra("programShortcode"))) {
                    binding.summaryToolbarTittle.setText(day + " Afternoon " + "Walk");
                } else {
                    binding.summaryToolbarTittle.setText(day + " Afternoon " + "Run");
                }

            }

            //3pm to 11:59pm
            time = "15:00:00";
            time2 = "23:59:00";
            currentTime = new SimpleDateFormat("HH:mm:ss").format(dateTime).toString();
            validTime = isTimeBetweenTwoTime(time, time2, currentTime);
            if (validTime) {

                if (ProgramUtils.getAllWalkPrograms().contains(getIntent().getStringExtra("programShortcode"))) {
                    binding.summaryToolbarTittle.setText(day + " Evening " + "Walk");
                } else {
                    binding.summaryToolbarTittle.setText(day + " Evening " + "Run");
                }

            }

            // "hh:mm a" gives a 12-hour clock such as 07:45 PM; "dd MMM, yyyy" gives a date such
            // as 05 Mar, 2024.
            SimpleDateFormat time_date = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat date_format = new SimpleDateFormat("dd MMM, yyyy");
            // The clock time is shown only for a live session; a past activity shows only its
            // date.
            if (mRunDateTime == null) {
                binding.summaryHeaderTime.setText(time_date.format(dateTime));
            } else {
                binding.summaryHeaderTime.setText("");
            }
            binding.summaryHeaderDate.setText(date_format.format(dateTime));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the metric views from a live session. A null session only logs, so the views keep
     * their layout defaults.
     */
    private void upDateUi(UserActivity userActivity) {
        if (userActivity == null) {
            Log.i("SummaryActivity", "UserActivity is null");
            return;
        }
        int durationInSeconds = userActivity.duration;
        float distance = userActivity.distance;
        float runningDistance = userActivity.runDistance;
        float walkingDistance = userActivity.walkDistance;

        String weight = SharedPreferenceManager.singleton().getString("weight");
        String height = SharedPreferenceManager.singleton().getString("height");

        // An empty height defaults to "165" for the step estimate, and an empty weight to "0" for
        // the calorie call, so neither parse below gets an empty string.
        if (height.equals("")) {
            height = "165";
        } else {
            height = SharedPreferenceManager.singleton().getString("height");
        }
        if (weight.equals("")) {
            weight = "0";
        } else {
            weight = SharedPreferenceManager.singleton().getString("weight");
        }
        // Calories are computed from the run and walk distances separately, each converted from
        // metres to kilometres first, together with body weight.
        float calories = (float) (Utilities.getSpentCalories(Utilities.convertMetersToKilometers(Utilities.getFloatAsDouble(runningDistance)), Utilities.convertMetersToKilometers(Utilities.getFloatAsDouble(walkingDistance)), Double.parseDouble(weight)));

        // Steps are estimated from height and total distance; they are shown only for walk
        // programs.
        int steps = Utilities.getWalkingSteps(DataTypeParseUtil.toDouble(height), distance);

        // Taken directly from the session, so it may be null or empty; setUpMap checks both before
        // drawing.
        mLatitudeLongitudeList = userActivity.gps;

        Log.i("SummaryActivity", String.valueOf(userActivity.duration));
        Log.i("SummaryActivity", String.valueOf(userActivity.distance));


        double metric_distance;

        // Sets distance and pace units together. For a walk program the pace label is replaced
        // with the steps label further down.
        if (milesOrKms.equals("Km")) {
            metric_distance = CommonUtilities.convertMetersToKilometers(distance);
            binding.summaryMetricDistance.setText(String.format("%.01f", metric_distance));
            binding.distanceUnit.setText("DISTANCE" + "\n" + "(km)");
            binding.paceUnits.setText("AVG.PACE" + "\n" + "(min/km)");

        } else {
            metric_distance = CommonUtilities.convertMetersToMiles(distance);
            binding.summaryMetricDistance.setText(String.format("%.01f", metric_distance));
            binding.distanceUnit.setText("DISTANCE" + "\n" + "(mi)");
            binding.paceUnits.setText("AVG.PACE" + "\n" + "(min/mi)");

        }


        // The label switches at one hour: 3599 seconds shows minutes, and 3600 shows hours.
        if (durationInSeconds < 3600) {
            binding.durationUnits.setText("DURATION" + "\n" + "(minutes)");
        } else {
            binding.durationUnits.setText("DURATION" + "\n" + "(hours)");
        }
        binding.summaryMetricDuration.setText(CommonUtilities.getHourOrMinutesSeconds(durationInSeconds));

        // Values of 100 or more show no decimals and smaller ones show one. For example 250.4
        // shows "250" and 42.37 shows "42.4".
        if (calories >= 100) {
            binding.summaryMetricCalories.setText(String.format("%.0f", calories));

        } else {

            binding.summaryMetricCalories.setText(String.format("%.1f", calories));
        }
        String paceSecondPerDistance;
        // Pace is minutes divided by the displayed-unit distance rounded to two decimals. For
        // example, 30 minutes over 5.00 km gives "6.00" min/km.
        float duration = CommonUtilities.getMinutesFromSeconds(userActivity.duration);
        // The zero checks cover the inputs themselves, but a distance that rounds to 0.00, such as
        // 0.004, still divides by zero.
        if (duration != 0 && metric_distance != 0)
            paceSecondPerDistance = String.format("%.02f", duration / CommonUtilities.round(metric_distance, 2));
        else
            paceSecondPerDistance = "0";

        // Division by zero gives Infinity, or NaN for 0/0, and String.format prints those words.
        // Both are shown as "0" instead.
        if (paceSecondPerDistance.equalsIgnoreCase("Infinity") || paceSecondPerDistance.equalsIgnoreCase("NaN")) {
            paceSecondPerDistance = "0";
        }
        // Walk programs replace pace with the step count and relabel that view; every other
        // program shows pace.
        if (ProgramUtils.getAllWalkPrograms().contains(userActivity.programShortcode)) {
            binding.summaryMetricPace.setText(String.valueOf(steps));
            binding.paceUnits.setText(getResources().getString(R.string.summary_steps_label));
        } else {
            binding.summaryMetricPace.setText(paceSecondPerDistance);

        }

    }

    /**
     * Past-activity version: every metric comes from intent extras, and each missing extra leaves
     * its zero default. Calories are taken as given rather than computed.
     */
    private void upDateUi() {
        int durationInSeconds = 0;
        float distance = 0;
        float calories = 0;
        int steps = 0;

        String height = SharedPreferenceManager.singleton().getString("height");

        if (height.equals("")) {
            height = "165";
        } else {
            height = SharedPreferenceManager.singleton().getString("height");
        }

        // Duration is read as an int extra in seconds.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("duration")) {
            durationInSeconds = getIntent().getIntExtra("duration", 0);
        }

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("distance")) {
            // The double extra is converted to float through its string form. Steps are only
            // computed when a distance exists and otherwise stay 0.
            distance = Float.valueOf(String.valueOf(getIntent().getDoubleExtra("distance", 0)));
            steps = Utilities.getWalkingSteps(DataTypeParseUtil.toDouble(height), distance);
        }
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("calories")) {

            calories = Float.valueOf(String.valueOf(getIntent().getDoubleExtra("calories", 0)));

        }
        // Expects a JSON array of objects with "latitude" and "longitude" numbers, such as
        // [{"latitude":12.9,"longitude":77.6}].
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("gps")) {
            mLatitudeLongitudeList = new ArrayList<>();
            try {
                // A parse error stops the loop, but points added before it stay in the list and
                // are still drawn.
                JSONArray gpsArray = new JSONArray(getIntent().getStringExtra("gps"));
                for (int jArrayCount = 0; jArrayCount < gpsArray.length(); jArrayCount++) {
                    mLatitudeLongitudeList.add(new LatLng(gpsArray.getJSONObject(jArrayCount).getDouble("latitude"), gpsArray.getJSONObject(jArrayCount).getDouble("longitude")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        double metric_distance;
        if (milesOrKms.equals("Km")) {
            metric_distance = CommonUtilities.convertMetersToKilometers(distance);
            binding.summaryMetricDistance.setText(String.format("%.01f", metric_distance));
            binding.distanceUnit.setText("DISTANCE" + "\n" + "(km)");
            binding.paceUnits.setText("AVG.PACE" + "\n" + "(min/km)");

        } else {
            metric_distance = CommonUtilities.convertMetersToMiles(distance);
            binding.summaryMetricDistance.setText(String.format("%.01f", metric_distance));
            binding.distanceUnit.setText("DISTANCE" + "\n" + "(mi)");
            binding.paceUnits.setText("AVG.PACE" + "\n" + "(min/mi)");

        }
        if (durationInSeconds < 3600) {
            binding.durationUnits.setText("DURATION" + "\n" + "(minutes)");
        } else {
            binding.durationUnits.setText("DURATION" + "\n" + "(hours)");
        }
        binding.summaryMetricDuration.setText(CommonUtilities.getHourOrMinutesSeconds(durationInSeconds));

        if (calories >= 100) {
            binding.summaryMetricCalories.setText(String.format("%.0f", calories));
        } else {
            binding.summaryMetricCalories.setText(String.format("%.1f", calories));
        }


        String paceSecondPerDistance;
        // Same pace rule as the live overload, but the duration is read again from the "duration"
        // extra.
        float duration = CommonUtilities.getMinutesFromSeconds(getIntent().getIntExtra("duration", 0));
        if (duration != 0 && metric_distance != 0) {
            paceSecondPerDistance = String.format("%.02f", duration / CommonUtilities.round(metric_distance, 2));
        } else {
            paceSecondPerDistance = "0";
        }
        if (paceSecondPerDistance.equalsIgnoreCase("Infinity") || paceSecondPerDistance.equalsIgnoreCase("NaN")) {
            paceSecondPerDistance = "0";
        }
        // The walk-program check uses the "programShortcode" extra, since no session object is
        // involved here.
        if (ProgramUtils.getAllWalkPrograms().contains(getIntent().getStringExtra("programShortcode"))) {
            binding.summaryMetricPace.setText(String.valueOf(steps));
            binding.paceUnits.setText(getResources().getString(R.string.summary_steps_label));
        } else {
            binding.summaryMetricPace.setText(paceSecondPerDistance);
        }


    }


    /**
     * Handles the discard action. Every path returns true, so the event counts as handled even for
     * ids not listed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_discord_session:

                // Discarding is blocked for a past activity, which has no live session to delete.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("distance")) {
                    return true;
                }

                View dialogLayout;
                LayoutInflater inflater = LayoutInflater.from(this);
                dialogLayout = inflater.inflate(R.layout.dialog_alert, null);

                // The dialog is created and shown before the button listeners are attached; the
                // buttons belong to the inflated layout, so this order still works.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setView(dialogLayout);

                final TextView positiveButton = (TextView) dialogLayout.findViewById(R.id.positive_click);
                final TextView negativeButton = (TextView) dialogLayout.findViewById(R.id.negative_click);
                TextView title = (TextView) dialogLayout.findViewById(R.id.title_dialog);
                TextView desc = (TextView) dialogLayout.findViewById(R.id.desc_dialog);

                title.setText(getResources().getString(R.string.discard_session_title));


                desc.setText(Html.fromHtml(getResources().getString(R.string.discard_session_desc)));

                final AlertDialog mydialog = builder.create();
                mydialog.show();


                // YES dismisses the dialog and then deletes the session and leaves for home
                // through activityCancel.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                        activityCancel();


                    }
                });

                negativeButton.setVisibility(View.VISIBLE);
                positiveButton.setText("YES");
                negativeButton.setText("NO");

                // NO only closes the dialog and leaves the session untouched.
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mydialog.dismiss();
                    }
                });
                return true;

            default:
                break;
        }
        return true;
    }

    /**
     * Hides the open tray one smiley at a time from bad to best, starting at 400 ms and then every
     * 250 ms (400, 650, 900, 1150 and 1400 ms). It reverses the list first so the delays run in
     * that order.
     */
    public void closeSmileyTray() {
        Collections.reverse(smileys);
        int delay = 400;
        for (final ImageView smiley : smileys) {

            // Each runnable reads the list when it runs, not when it was posted, which is why the
            // list has to stay reversed until the last step.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (smiley.getVisibility() == View.VISIBLE) {
                        smiley.startAnimation(mImageToggleHideAnimation);
                        smiley.setVisibility(View.INVISIBLE);
                    }

                    // While reversed, the last entry is the best smiley, which is hidden last.
                    // Once it is found invisible, it is shown again, the closed tray replaces the
                    // open one, and the list goes back to best-first order for the next opening.
                    if (smileys.get(smileys.size() - 1).getVisibility() == View.INVISIBLE) {
                        smileys.get(smileys.size() - 1).setVisibility(View.VISIBLE);
                        binding.smileys.relativeSmileyClosed.setVisibility(View.VISIBLE);
                        binding.smileys.relativeSmiley.setVisibility(View.GONE);
                        Collections.reverse(smileys);
                    }
                }
            }, delay);
            delay = delay + 250;
        }
    }

    /**
     * Resets all five tray icons to their unselected drawables so that only the one set just after
     * remains highlighted.
     */
    public void unselectState() {

        binding.smileys.imageSmileyBest.setImageResource(R.drawable.smiley_best);
        binding.smileys.imageSmileyBetter.setImageResource(R.drawable.smiley_better);
        binding.smileys.imageSmileyGood.setImageResource(R.drawable.smiley_good);
        binding.smileys.imageSmileyOk.setImageResource(R.drawable.smiley_ok);
        binding.smileys.imageSmileyBad.setImageResource(R.drawable.smiley_bad);

    }

    /**
     * Routes every registered click by view id; the smiley and notes listeners exist only in live
     * mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.summary_share_btn:

                AppAnalyticsHelper.singleton().actionSummaryShareButton();

                // Sharing writes a file, so the storage permission is checked first; if it is
                // requested instead, capture continues in onRequestPermissionsResult.
                if (checkPermission()) {


                    captureMapScreen();

                } else {

                    requestPermission();

                }

                break;
            case R.id.summary_done_btn:
                // In past-activity mode Done only goes back, because onBackPressed lets that mode
                // leave. In live mode it saves and moves on.
                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("distance")) {
                    onBackPressed();
                } else {
                    activityDone();
                }

                break;

            case R.id.image_smiley:

                AppAnalyticsHelper.singleton().actionSummarySelectMood();
                binding.smileys.relativeSmileyClosed.setVisibility(View.GONE);
                binding.smileys.relativeSmiley.setVisibility(View.VISIBLE);
                // Opens the tray and then reveals the hidden smileys best to bad, one every 250 ms
                // starting at 400 ms. Smileys already visible are skipped.
                int delay = 400;
                for (final ImageView smiley : smileys) {
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (smiley.getVisibility() == View.INVISIBLE) {
                                smiley.startAnimation(mImageToggleShowAnimation);
                                smiley.setVisibility(View.VISIBLE);
                            }

                        }
                    }, delay);
                    delay = delay + 250;
                }
                break;

            // Each smiley case does the same steps: show its selected icon on the closed tray,
            // highlight it in the tray, close the tray, and set its score.
            case R.id.image_smiley_best:
                binding.smileys.imageSmiley.setImageResource(R.drawable.smiley_best_selected);

                unselectState();
                binding.smileys.imageSmileyBest.setImageResource(R.drawable.smiley_best_selected);
                closeSmileyTray();
                // Best is 5, better 4, good 3, ok 2 and bad 1.
                ratings = 5;
                break;
            case R.id.image_smiley_better:
                binding.smileys.imageSmiley.setImageResource(R.drawable.smiley_better_selected);

                unselectState();
                binding.smileys.imageSmileyBetter.setImageResource(R.drawable.smiley_better_selected);
                closeSmileyTray();
                ratings = 4;
                break;
            case R.id.image_smiley_good:
                binding.smileys.imageSmiley.setImageResource(R.drawable.smiley_good_selected);

                unselectState();
                binding.smileys.imageSmileyGood.setImageResource(R.drawable.smiley_good_selected);
                closeSmileyTray();
                ratings = 3;
                break;
            case R.id.image_smiley_ok:

                binding.smileys.imageSmiley.setImageResource(R.drawable.smiley_ok_selected);

                unselectState();
                binding.smileys.imageSmileyOk.setImageResource(R.drawable.smiley_ok_selected);
                closeSmileyTray();
                ratings = 2;
                break;
            case R.id.image_smiley_bad:
                binding.smileys.imageSmiley.setImageResource(R.drawable.smiley_bad_selected);

                unselectState();
                binding.smileys.imageSmileyBad.setImageResource(R.drawable.smiley_bad_selected);
                closeSmileyTray();
                ratings = 1;
                break;
            case R.id.summary_notes:
                AppAnalyticsHelper.singleton().actionSummaryNotes();

                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back only leaves when viewing a past activity
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("distance"))
            super.onBackPressed();
    }

    /**
     * The receiver is registered only while the screen is resumed and unregistered in onPause, so
     * the two calls must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the banner before listening, so a change that happened while paused is still
        // shown.
        updateNetworkStatusView();
        LocalBroadcastManager.getInstance(this).registerReceiver(mNetworkStatusReceiver, new IntentFilter("INTENT_NETWORK_STATUS_CHANGE"));
    }

    /**
     * Shows the no-network view when offline and hides it when connected. The lookup is done once
     * and cached in the field.
     */
    private void updateNetworkStatusView() {
        if (mNoNetworkView == null) {
            mNoNetworkView = findViewById(R.id.noNetworkView);
        }

        if (NetworkUtils.isConnectedToNetwork(this)) {
            if (mNoNetworkView.getVisibility() == View.VISIBLE) {
                mNoNetworkView.setVisibility(View.INVISIBLE);
            }
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNetworkStatusReceiver);
        super.onPause();
    }

    /**
     * Reacts to the app's local "INTENT_NETWORK_STATUS_CHANGE" broadcast by refreshing the banner.
     */
    private BroadcastReceiver mNetworkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkStatusView();
        }
    };

    /**
     * Draws the route with start and end markers and fits the camera to all its points. Any
     * exception is swallowed, leaving the map as far as it got.
     */
    private void setUpMap() {

        try {

            mMap.getUiSettings().setRotateGesturesEnabled(true);
            //add polyline and markers
            if (mLatitudeLongitudeList != null && mLatitudeLongitudeList.size() > 0) {
                // Each point goes into both the line and the bounds, so the camera frame covers
                // the whole route.
                PolylineOptions polyLine = new PolylineOptions();
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < mLatitudeLongitudeList.size(); i++) {
                    polyLine.add(mLatitudeLongitudeList.get(i));
                    builder.include(mLatitudeLongitudeList.get(i));
                }

                // The line is 5 pixels wide.
                polyLine.width(5);
                polyLine.color(getResources().getColor(R.color.muted_grey));

                // With a single point the bounds shrink to that point, and both markers sit on it.
                LatLngBounds bounds = builder.build();

                mMap.addPolyline(polyLine);
                mMap.addMarker(new MarkerOptions().title("Run Started").position(mLatitudeLongitudeList.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.summary_marker_start)));
                mMap.addMarker(new MarkerOptions().title("Run Stopped").position(mLatitudeLongitudeList.get(mLatitudeLongitudeList.size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.summary_marker_stop)));
                // The camera moves after the route and markers are added, so an exception here
                // leaves them drawn.
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));


            }
        } catch (Exception e) {
            // Map errors end the setup silently, without a log.
            return;
        }


    }

    /**
     * Saves the chosen rating, 0 if none was picked, and the notes text against the live session's
     * id, then lets the presenter decide whether a promo screen comes next.
     */
    public void activityDone() {
        AppAnalyticsHelper.singleton().actionSummaryDone();
        // Runs before the promo check, so notes and rating are stored whichever screen follows.
        ProgramDAOHelper.updateSessionNoteRating(ratings, binding.summaryNotes.getText().toString(), String.valueOf(mUserCurrentActivity.id));
        // The result arrives through a callback, and navigation happens only inside it.
        SummaryPresenter.singleton().doWeNeedToShowPromo(new SummaryPresenter.FrequencyListener() {
            @Override
            public void doWeNeedToShowPromo(boolean isShow) {

                if (isShow) {

                    String showPromo = SummaryPresenter.singleton().getShortCodeForPromo(mUserCurrentActivity.distance, SummaryActivity.this);
                    if (showPromo != null) {
                        // A promo is shown only when the presenter returns a shortcode and the
                        // program is neither "C242K" nor a walk program; every other case goes to
                        // callForHomeActivity.
                        if (!mUserCurrentActivity.programShortcode.equals("C242K") && !ProgramUtils.getAllWalkPrograms().contains(mUserCurrentActivity.programShortcode)) {
                            Intent intent = new Intent(SummaryActivity.this, PromoActivity.class);
                            intent.putExtra("shortcode", showPromo);
                            intent.putExtra("isJustRun", mIsFreeRun);
                            startActivity(intent);
                            finish();
                            clearActivity();
                        } else {
                            callForHomeActivity();
                        }
                    } else {
                        callForHomeActivity();
                    }


                } else {
                    callForHomeActivity();
                }

            }
        });

    }

    /**
     * Sends the user to the rating screen until the "isRated" preference is true, and to the home
     * screen after that. It then finishes this screen and destroys the manager's current activity.
     */
    public void callForHomeActivity() {
        if (!SharedPreferenceManager.singleton().getBoolean("isRated")) {
            Intent intent = new Intent(SummaryActivity.this, RatingActivity.class);
            intent.putExtra("isJustRun", mIsFreeRun);
            intent.putExtra("SummaryRating", mSummaryRating);
            startActivity(intent);
            finish();
            clearActivity();

        } else {


            Intent intent = new Intent(SummaryActivity.this, HomeActivity.class);
            intent.putExtra("isJustRun", mIsFreeRun);
            startActivity(intent);
            finish();
            clearActivity();
        }
        clearActivity();

    }

    /**
     * Logs the cancel, deletes the stored activity, and restarts the home screen in a cleared task
     * so the back stack does not return here.
     */
    public void activityCancel() {
        AppAnalyticsHelper.singleton().actionSummaryCancelRun(mUserCurrentActivity.programShortcode, String.valueOf(mUserCurrentActivity.level));
        // The id goes through String and Integer parsing to get an int, whatever its declared
        // type.
        ProgramDAO.deleteLastActivity(Integer.parseInt(String.valueOf(mUserCurrentActivity.id)));
        Intent mapIntent = new Intent(SummaryActivity.this, HomeActivity.class);
        // CLEAR_TASK only works together with NEW_TASK, which is why both flags are set.
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mapIntent.putExtra("isJustRun", mUserCurrentActivity.programShortcode.equalsIgnoreCase("freerun"));
        startActivity(mapIntent);
        finish();
        clearActivity();
    }

    /**
     * Releases the manager's current activity. It is called after each navigation away, so the
     * next screen does not find this session as current.
     */
    private void clearActivity() {
        MobiefitActivityManager.getInstance().destroy();
    }

    /**
     * Publishes the screenshot to the media store and opens the system share chooser with the
     * image and a text. A null file does nothing.
     */
    public void openShareImageDialog(File file) {


        // Two entries are reserved in the ContentValues, though only the MIME type is set.
        if (file != null) {
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The file is registered in MediaStore, and the returned content URI is what gets
            // shared. Since Android 10 the media store chooses where it keeps the image (an app
            // may no longer give its path), so the screenshot is copied into it.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return;
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                // When the copy fails the incomplete entry is removed and nothing is shared
                e.printStackTrace();
                getContentResolver().delete(uri, null, null);
                return;
            } catch (RuntimeException e) {
                // Runtime errors during the copy are only logged; sharing still goes ahead with
                // the uri already inserted.
                e.printStackTrace();
            }

            // The image goes as EXTRA_STREAM using the media store content uri, not a file path.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "From RunPal");
            // A caller-supplied "share" text takes priority over the generated message.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("share")) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("share"));
            } else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, getShareMessage());
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));

        }
    }

    /**
     * Builds the share text for a free run from the values shown on screen, or for a program
     * session from its week and day extras. Any other intent gets an empty string.
     */
    private String getShareMessage() {
        String runtype = SharedPreferenceManager.singleton().getString("units");
        String shareMessage = "";
        // The free-run branch reads the distance and duration text views, so it depends on
        // upDateUi having filled them. For example, distance "5.0" in "Km" reads "Did 5.0 Km today
        // in …".
        if (getIntent().hasExtra("runtype") && "freerun".equals(getIntent().getStringExtra("runtype"))) {

            if (SharedPreferenceManager.singleton().getString("units").isEmpty()) {
                runtype = "Km";
            } else {
                runtype = SharedPreferenceManager.singleton().getString("units");
            }
            String time = binding.summaryMetricDuration.getText().toString();
            String distance = binding.summaryMetricDistance.getText().toString();
            shareMessage = "Did " + distance + " " + runtype + " today in " + time + " mins with RunPal. Install now http://install.example/app";


        } else if (getIntent().hasExtra("week") && getIntent().hasExtra("day")) {

            // Missing week or day values cannot reach this line, because both extras are checked
            // before the branch runs.
            int week = getIntent().getIntExtra("week", 0);
            int day = getIntent().getIntExtra("day", 0);
            shareMessage = "Completed Week " + week + " Day " + day + " of my " + ProgramUtils.getProgramVisibleName(this, SharedPreferenceManager.singleton().getString("program")) + " program #Running. Install now http://install.example/app";


        }

        // Empty when neither branch matched; the chooser still gets the image.
        return shareMessage;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Called once the map is ready; by then onCreate has filled the route list.
     */
    @Override
    public void onMapReady(GoogleMap googleMaps) {

        mMap = googleMaps;

        setUpMap();


    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, the same permission that requestPermission asks for.
     */
    private boolean checkPermission() {
        return ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 1 must match the case in onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    /**
     * Capture resumes only when the first result is granted. A denial or an empty result, which
     * happens when the request is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    captureMapScreen();

                }
            }
        }
    }

    /**
     * Takes an asynchronous map snapshot; the callback builds and shares the image. With no map
     * yet it returns before asking, so nothing is shared.
     */
    public void captureMapScreen() {
        GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {

            @Override
            public void onSnapshotReady(Bitmap snapshot) {


                // Any failure, such as a missing external cache directory or a view not drawn yet,
                // is logged and nothing is shared.
                try {
                    View v1 = binding.summaryToolbar;
                    View v2 = binding.summaryHeader;
                    View v3 = binding.summaryMetric;
                    // The first menu item is hidden before the toolbar's drawing cache is read, so
                    // it is left out of the image. It comes back afterwards only in live mode.
                    binding.summaryToolbar.getMenu().getItem(0).setVisible(false);
                    v1.setDrawingCacheEnabled(true);
                    v2.setDrawingCacheEnabled(true);
                    v3.setDrawingCacheEnabled(true);
                    // The order sets the vertical order in the image: toolbar, header, map
                    // snapshot, then metrics.
                    Bitmap[] images = {v1.getDrawingCache(), v2.getDrawingCache(), snapshot, v3.getDrawingCache()
                    };

                    // Stack toolbar, header, map snapshot and metrics vertically
                    Bitmap bitmap = null;
                    // Index 0 merges the first two images, so index 1 is skipped. Indexes 2 and 3
                    // then append the map and the metrics. For example, heights of 150, 300, 900
                    // and 400 give a 1750-pixel-tall image.
                    for (int i = 0; i < images.length; i++) {
                        if (i == 0) {
                            bitmap = combineImages(images[i], images[i + 1]);
                        } else if (i == 1) {
                            continue;
                        } else {
                            bitmap = combineImages(bitmap, images[i]);
                        }
                    }
                    // The screenshot folder lives under the external cache directory.
                    File file = new File(getApplicationContext().getExternalCacheDir().getAbsolutePath() + "/assets/MapScreenShot/");
                    // Clearing the folder first leaves at most this one screenshot on disk.
                    deleteDir(file);

                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // The millisecond timestamp keeps each file name distinct.
                    File f = new File(file.getAbsolutePath(), "/MapScreenShot" + System.currentTimeMillis() + ".png");
                    try (FileOutputStream ostream = new FileOutputStream(f)) {
                        // PNG is lossless, so the quality value 90 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, ostream);
                    }

                    // The menu item is shown again only in live mode, matching onCreate, which
                    // hides it for past activities.
                    if (getIntent().getExtras() != null && !getIntent().getExtras().containsKey("distance")) {

                        binding.summaryToolbar.getMenu().getItem(0).setVisible(true);
                    }
                    openShareImageDialog(f);

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }


        };
        // The callback above is built even when the map is missing, but it is only handed over
        // once a map exists.
        if (mMap == null) {
            return;
        }
        mMap.snapshot(callback);

    }


    /**
     * Stacks s below c into a new bitmap. Parts of s wider than c are cut off, and a narrower s
     * leaves a transparent strip on the right.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {
        Bitmap cs = null;

        // The combined image takes the width of the first image
        int width = c.getWidth();
        // Example: 1080x150 over 1080x300 gives a 1080x450 bitmap.
        int height = c.getHeight() + s.getHeight();

        // ARGB_8888 keeps an alpha channel, so unpainted areas stay transparent.
        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0f, 0f, null);
        // s starts exactly at c's bottom edge, so there is no gap or overlap.
        comboImage.drawBitmap(s, 0f, c.getHeight(), null);

        return cs;
    }

    /**
     * Releases the purchase manager that onCreate initialised, before the activity itself is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        PurchaseManager.getInstance().destroy(this);
        super.onDestroy();
    }
}
