/*
 * A settings screen that shows stored preferences in checkboxes, toggles and a radio group, and
 * writes each user change back. Most values live in the SharedPreferenceManager singleton as
 * "on"/"off" strings or unit codes, while the program type lives in a private preferences file. A
 * chosen reminder time is saved as "hour:minute", shown on screen, and then scheduled through a
 * chain of async callbacks (current level, rest-day check, program short code). That chain ends in
 * one weekly repeating broadcast alarm per preferred day. A no-network banner is refreshed on
 * resume and on local broadcasts while resumed, and sign-out clears state and restarts at the
 * splash screen.
 */
package com.prirevio.prototyze.ui.home.more;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.manager.GooglePlusManager;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.dmplayer.activities.DMPlayerBaseActivity;
import com.dmplayer.manager.MediaController;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.content.utillities.NetworkUtils;
import com.prirevio.prototyze.databinding.ActivitySettingsBinding;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.ui.splash.SplashActivity;
import com.prirevio.prototyze.utils.AlarmReceiver;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Date;

/**
 * SettingsActivity.java
 *
 * An activity which is represented by the Settings Screen of the application.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    private String TAG = SettingsActivity.class.getSimpleName();
    ActivitySettingsBinding binding;
    private SharedPreferences activeSharedPreference;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file read through activeSharedPreference; it holds only
     * "program_type" here, separate from the SharedPreferenceManager store.
     */
    private String MyPREF = "mypref";
    /**
     * Filled by loadPreference to decide the initial state of each control.
     */
    String vibrateOnSessionChange, link_music_speech, pushNotification, milesOrKms, kgsOrPounds,screenon;

    private Resources mResources;
    private View mNoNetworkView;
    /**
     * Re-evaluates the banner on each local "INTENT_NETWORK_STATUS_CHANGE" broadcast; it is
     * registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mNetworkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNetworkStatusView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before any listener is set or loadPreference touches views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mResources = getResources();
        // Checkbox listeners are attached before loadPreference, so its setChecked(true) calls
        // fire onCheckedChanged and store the same "on" value again; toggles use click listeners,
        // so setting them programmatically saves nothing.
        binding.settingsVibrationCheckbox.setOnCheckedChangeListener(this);
        binding.settingsLinkMusicCheckbox.setOnCheckedChangeListener(this);
        binding.settingsSelectPlaylistBtn.setOnClickListener(this);
        binding.settingsNotificationCheckbox.setOnCheckedChangeListener(this);
        binding.toggleDistance.setOnClickListener(this);
        binding.toggleWeight.setOnClickListener(this);
        binding.settingsKeepScreenCheckbox.setOnCheckedChangeListener(this);
        binding.toggleOn.setOnClickListener(this);
        binding.activitySettingsRemindMeRelativeLayout.setOnClickListener(this);
        binding.settingsSignout.setOnClickListener(this);

        // The shared editor is later used by the radio group listener to store "program_type".
        activeSharedPreference = SettingsActivity.this.getSharedPreferences(MyPREF, Context.MODE_PRIVATE);
        editor = activeSharedPreference.edit();

        loadPreference();

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Function to load the preferences from Shared Preferences
     */
    private void loadPreference() {
        // Only the exact value "on" checks the box; any other value, including an empty one,
        // leaves the layout default.
        vibrateOnSessionChange = SharedPreferenceManager.singleton().getString("VIBRATE_ON_SESSION_CHANGE");

        if ("on".equals(vibrateOnSessionChange))
            binding.settingsVibrationCheckbox.setChecked(true);

        link_music_speech = SharedPreferenceManager.singleton().getString("LINK_MUSIC_SPEECH");

        if ("on".equals(link_music_speech))
            binding.settingsLinkMusicCheckbox.setChecked(true);

        // Push notifications count as on unless a value was stored: an empty stored string becomes
        // "on", while a stored "off" stays off.
        pushNotification = SharedPreferenceManager.singleton().getString("PUSH_NOTIFICATION").equals("") ? "on" : SharedPreferenceManager.singleton().getString("PUSH_NOTIFICATION");

        if ("on".equals(pushNotification))
            binding.settingsNotificationCheckbox.setChecked(true);

        // The toggle shows the inverse of the stored flag: a stored false checks it, a stored true
        // unchecks it.
        boolean dontShowRunSetupScreen = SharedPreferenceManager.singleton().getBoolean("dontShowRunSetup");
        if (dontShowRunSetupScreen == false) {
            binding.toggleOn.setChecked(true);
        } else {
            binding.toggleOn.setChecked(false);
        }

        //Keep Screen ON/OFF
        screenon = SharedPreferenceManager.singleton().getString("SCREENON");
        if ("on".equals(screenon)) {
            binding.settingsKeepScreenCheckbox.setChecked(true);
        }

        // An empty "alarm_time" means no reminder; otherwise the raw stored text is shown
        // unpadded, e.g. "7:5", unlike the padded form formatDate writes right after picking.
        String alarmToSpeak = SharedPreferenceManager.singleton().getString("alarm_time");
        if (!alarmToSpeak.isEmpty())
            binding.activitySettingsReminderSubtitleTextView.setText("Alarm set for  " + SharedPreferenceManager.singleton().getString("alarm_time"));

        // Empty unit values default to "Km" and "Kg"; any other stored value, such as "Mi" or
        // "Lb", unchecks the matching toggle.
        milesOrKms = SharedPreferenceManager.singleton().getString("units").isEmpty() ? "Km" : SharedPreferenceManager.singleton().getString("units");
        kgsOrPounds = SharedPreferenceManager.singleton().getString("weight_units").isEmpty() ? "Kg" : SharedPreferenceManager.singleton().getString("weight_units");

        if (milesOrKms.equals("Km")) {
            binding.toggleDistance.setChecked(true);
        } else {
            binding.toggleDistance.setChecked(false);
        }

        if (kgsOrPounds.equals("Kg")) {
            binding.toggleWeight.setChecked(true);
        } else {
            binding.toggleWeight.setChecked(false);
        }

        // A null or "na" program type leaves the group as laid out; "walking" checks walk, and any
        // other value checks run.
        String isWalkingFlow = activeSharedPreference.getString("program_type", null);
        if (isWalkingFlow != null && !isWalkingFlow.equals("na")) {
            if (isWalkingFlow.equals("walking")) {
                binding.radioGroup.check(R.id.radio_walk);
            } else {
                binding.radioGroup.check(R.id.radio_run);
            }
        }

        // Attached after the initial check, so restoring the saved selection does not write it
        // back.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppCompatRadioButton checkedRadioButton = (AppCompatRadioButton) group.findViewById(checkedId);
                // This checks which radio button was checked.
                if (checkedRadioButton != null && checkedId > -1) {
                    if (checkedRadioButton.getId() == R.id.radio_run) {
                        editor.putString("program_type", "running");
                        // commit writes synchronously, so the new type is on disk before the
                        // listener returns.
                        editor.commit();
                    } else {
                        editor.putString("program_type", "walking");
                        editor.commit();
                    }
                }
            }
        });
    }

    /**
     * Has no cases and returns false, so no touch is consumed and normal click handling goes on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()) {

        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Each handler re-applies the same checked state, which CompoundButton ignores when
        // unchanged, so no listener loop occurs; then it persists "on" or "off".
        switch (buttonView.getId()) {
            case R.id.settings_vibration_checkbox:
                Log.i(TAG, "Vibration:" + isChecked);
                vibrationChanges(isChecked);
                break;

            case R.id.settings_link_music_checkbox:
                Log.i(TAG, "Link music:" + isChecked);
                linkMusicSpeech(isChecked);
                break;

            case R.id.settings_notification_checkbox:
                Log.i(TAG, "setting notification:" + isChecked);
                enableNotification(isChecked);
                break;

            case R.id.settings_keep_screen_checkbox:
                Log.i(TAG, "keep screen:" + isChecked);
                enableScreenON(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The reminder row works as a switch: with no stored time it opens the time picker,
            // otherwise it cancels every scheduled reminder.
            case R.id.activity_settings_remind_me_relative_layout:
                Toast.makeText(SettingsActivity.this, "REMINDER", Toast.LENGTH_SHORT).show();
                String alarmToSpeak = SharedPreferenceManager.singleton().getString("alarm_time");
                if (alarmToSpeak.isEmpty()) {
                    // 1111 equals TIME_DIALOG_ID, so onCreateDialog builds the TimePickerDialog.
                    showDialog(1111);
                } else {
                    //Delete the alarm
                    cancelAnyAlarm();
                }
                break;

            // By the time onClick runs, the toggle has already flipped, so isChecked is the new
            // state.
            case R.id.toggle_on:
                if (binding.toggleOn.isChecked()) {
                    enableRunSetupScreen(true);
                } else {
                    enableRunSetupScreen(false);
                }
                break;

            // Distance is stored as "Km" when checked and "Mi" otherwise; weight below follows the
            // same pattern with "Kg" and "Lb".
            case R.id.toggle_distance:
                if (binding.toggleDistance.isChecked()) {
                    SharedPreferenceManager.singleton().save("units", "Km");
                } else {
                    SharedPreferenceManager.singleton().save("units", "Mi");
                }
                break;

            case R.id.toggle_weight:
                if (binding.toggleWeight.isChecked())
                    SharedPreferenceManager.singleton().save("weight_units", "Kg");
                else
                    SharedPreferenceManager.singleton().save("weight_units", "Lb");
                break;

            // Sign-out records analytics first, then waits for the async Google Fit check; all
            // logout work runs inside its callback.
            case R.id.settings_signout:
                AppAnalyticsHelper.singleton().actionSignOut();
                ProfilePresenter.singleton().isGoogleFitConnected(SettingsActivity.this, new ProfilePresenter.IsGoogleFitConnectionListener() {
                    @Override
                    public void onResponse(boolean isConnected) {
                        // Only a connected Google Fit session clears the device flags and
                        // unsubscribes before the common sign-out steps.
                        if(isConnected) {
                            MobiefitRun.getInstance().setIsFitnessbandConnected(false);
                            MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(false);
                            ProfilePresenter.singleton().unSubscribe(SettingsActivity.this);
                        }
                        GooglePlusManager.getInstance(SettingsActivity.this, getApplicationContext()).signOut();
                        LogoutHandler.doLogout();
                        if (MediaController.getInstance().getPlayingSongDetail() != null) {
                            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                        }
                        // Preferences are cleared after logout and audio pause, so those steps
                        // still run against the old stored state.
                        SharedPreferenceManager.singleton().clear();
                        // NEW_TASK with CLEAR_TASK drops the whole back stack, so Back cannot
                        // return to the signed-in screens.
                        startActivity(new Intent(SettingsActivity.this, SplashActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                });
                break;

            case R.id.settings_select_playlist_btn:
                Intent di = new Intent(SettingsActivity.this, DMPlayerBaseActivity.class);
                startActivity(di);
                break;

            default:
                break;
        }
    }

    /**
     * Function to handle the Check Box settings preferences
     *
     * @param isChecked
     */
    private void vibrationChanges(boolean isChecked) {
        if (isChecked) {
            // Re-checking the box here is a no-op when called from onCheckedChanged, because the
            // state already matches; the other checkbox handlers below behave the same way.
            binding.settingsVibrationCheckbox.setChecked(true);
            SharedPreferenceManager.singleton().save("VIBRATE_ON_SESSION_CHANGE", "on");
        } else {
            binding.settingsVibrationCheckbox.setChecked(false);
            SharedPreferenceManager.singleton().save("VIBRATE_ON_SESSION_CHANGE", "off");
        }
    }

    /**
     * Function to handle the Check Box settings preferences
     *
     * @param isChecked
     */
    private void linkMusicSpeech(boolean isChecked) {
        if (isChecked) {
            binding.settingsLinkMusicCheckbox.setChecked(true);
            SharedPreferenceManager.singleton().save("LINK_MUSIC_SPEECH", "on");
        } else {
            binding.settingsLinkMusicCheckbox.setChecked(false);
            SharedPreferenceManager.singleton().save("LINK_MUSIC_SPEECH", "off");
        }
    }

    /**
     * Function to save the setting of push notification
     *
     * @param pushNotification
     */
    private void enableNotification(boolean pushNotification) {
        if (pushNotification) {
            binding.settingsNotificationCheckbox.setChecked(true);
            SharedPreferenceManager.singleton().save("PUSH_NOTIFICATION", "on");
        } else {
            binding.settingsNotificationCheckbox.setChecked(false);
            SharedPreferenceManager.singleton().save("PUSH_NOTIFICATION", "off");
        }
    }

    /**
     * Function to save the setting of Screen ON
     *
     * @param screenON
     */
    private void enableScreenON(boolean screenON) {
        if (screenON) {
            binding.settingsKeepScreenCheckbox.setChecked(true);
            SharedPreferenceManager.singleton().save("SCREENON", "on");
        } else {
            binding.settingsKeepScreenCheckbox.setChecked(false);
            SharedPreferenceManager.singleton().save("SCREENON", "off");
        }
    }

    /**
     * Stored inverted: turning the toggle on saves dontShowRunSetup=false, and turning it off
     * saves true.
     */
    private void enableRunSetupScreen(boolean toggleOn) {
        if (toggleOn) {
            SharedPreferenceManager.singleton().save("dontShowRunSetup", false);
        } else {
            SharedPreferenceManager.singleton().save("dontShowRunSetup", true);
        }
    }

    /**
     * Function to cancel an already set alarm
     */
    private void cancelAnyAlarm() {

        // The stored time is cleared before cancelling, so the next tap on the reminder row opens
        // the picker again.
        String dateToSpeak = SharedPreferenceManager.singleton().getString("alarm_time");

        if (!dateToSpeak.isEmpty()) {
            SharedPreferenceManager.singleton().save("alarm_time", "");
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
            // One request code per preferred day; a week has at most seven.
            for (int code = 0; code < 7; code++) {
                // The intent targets the same receiver class as forday, and request codes 0 to 6
                // cover the indexes forday receives, so each matching alarm is found and
                // cancelled.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), code, intent, 0);
                alarmManager.cancel(alarmIntent);
            }
            // Resets the subtitle that loadPreference or formatDate filled in.
            binding.activitySettingsReminderSubtitleTextView.setText(R.string.settings_reminder_none);

        }
    }

    /**
     * Stores the picked time in the hour and minute fields, which forday reads and the next dialog
     * uses as its start, then saves it unpadded, e.g. 7 and 5 become "7:5".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            Log.i("AlarmTime->hour", String.valueOf(hour));
            Log.i("AlarmTime->minute", String.valueOf(minute));
            //save the alarm time

            SharedPreferenceManager.singleton().save("alarm_time", hour + ":" + minute);

            // updateTime declares FileNotFoundException through setSystemAlarm; it is only
            // printed, and the saved time is kept either way.
            try {
                updateTime(hour, minute);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Id passed to showDialog by the reminder row and matched in onCreateDialog.
     */
    static final int TIME_DIALOG_ID = 1111;

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                // Opens at the current hour and minute fields (0:00 until a time is picked in this
                // instance), shown in 12-hour mode.
                return new TimePickerDialog(this, timePickerListener, hour, minute, false);
        }
        // Ids other than TIME_DIALOG_ID yield no dialog.
        return null;
    }

    /**
     * Set only by the time picker listener; forday reads hour directly instead of the parsed
     * stored value.
     */
    private int hour;
    private int minute;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing before registering makes the banner reflect the current state even if no
        // broadcast arrives.
        updateNetworkStatusView();
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mNetworkStatusReceiver, new IntentFilter("INTENT_NETWORK_STATUS_CHANGE"));
    }

    /**
     * Looks the banner up on first use and caches it; it is hidden with INVISIBLE, so it keeps its
     * layout space.
     */
    private void updateNetworkStatusView() {
        if (mNoNetworkView == null)
            mNoNetworkView = findViewById(R.id.noNetworkView);

        if (NetworkUtils.isConnectedToNetwork(this)) {
            if (mNoNetworkView.getVisibility() == View.VISIBLE)
                mNoNetworkView.setVisibility(View.INVISIBLE);
        } else
            mNoNetworkView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Balances the registration made in onResume, so no broadcasts reach a paused screen.
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(mNetworkStatusReceiver);
        super.onPause();
    }


    /**
     * Shows the formatted time first, then starts the async alarm scheduling.
     */
    private void updateTime(int hours, int mins) throws FileNotFoundException {

        formatDate(hours, mins);
        setSystemAlarm(hours, mins);
    }

    /**
     * Set by formatDate for the reminder subtitle.
     */
    String hourValue;
    String minuteValue;
    String amPm;

    /**
     * Function to choose the format of the alarm timing
     *
     * @param hour
     * @param sec
     */
    private void formatDate(int hour, int sec) {

        hourValue = String.valueOf(hour);
        minuteValue = String.valueOf(sec);
        amPm = "";
        if (hour >= 12) {
            amPm = "pm";
            if (hour != 12)
                hour -= 12;
        } else {
            amPm = "am";
        }
        // Pads a one-digit hour with a leading zero; the minute is padded the same way below.
        if (String.valueOf(hour).length() == 1) {
            hourValue = "0" + hour;
        } else {
            hourValue = String.valueOf(hour);
        }

        if (String.valueOf(sec).length() == 1) {
            minuteValue = "0" + minuteValue;
        }
        binding.activitySettingsReminderSubtitleTextView.setText("Alarm set for " + hourValue + ":" + minuteValue + " " + amPm);
    }

    /**
     * Set by the scheduling callbacks to today, or to tomorrow when today is a rest day.
     */
    Date date;

    /**
     * Function to set an alarm in reference to run Rest Days
     *
     * @param hour
     * @param min
     * @throws FileNotFoundException
     */
    private void setSystemAlarm(int hour, int min) throws FileNotFoundException {

        // Re-reads the saved "alarm_time" rather than using the arguments, and returns early when
        // it is empty, has no colon, or splits into fewer than two parts.
        String dateToSpeak = SharedPreferenceManager.singleton().getString("alarm_time");

        int finalMinutes;
        int finalHour;
        if (!dateToSpeak.isEmpty()) {

            if (!dateToSpeak.contains(":")) return;

            String[] dateTime = dateToSpeak.split(":");
            if(dateTime != null && dateTime.length <=1) return;

            // Values written by the time picker listener are plain integers, so both parts parse.
            finalHour = Integer.parseInt(dateTime[0]);
            finalMinutes = Integer.parseInt(dateTime[1]);

        } else {
            return;
        }

        // A final copy is needed because the anonymous callbacks below capture it.
        final int finalMinutes1 = finalMinutes;

        // Each path through the nested callbacks, whether success or failure, ends in
        // setProperAlarm, so a failed lookup still schedules alarms.
        UserProgramManager.instance.getCurrentLevel(new GenericCallback<ProgramLevel>() {
            @Override
            public void onRequestSuccess(ProgramLevel result) {

                // Asks whether today, as numbered by CommonUtilities.getDaysDayNo, is a rest day
                // in the current level's program.
                UserProgramManager.instance.isTodayRestDay(result.program, CommonUtilities.getDaysDayNo(new Date()), new GenericCallback<Boolean>() {
                    @Override
                    public void onRequestSuccess(Boolean isTodayRestDay) {
                        Log.i(TAG, "onRequestSuccess");
                        if (isTodayRestDay) {
                            Date currentDate = new Date();

                            Calendar cal = Calendar.getInstance();
                            cal.setTime(currentDate);

                            cal.add(Calendar.DATE, 1); //minus number would decrement the days
                            if (cal != null)
                                date = cal.getTime();
                            else date = new Date();

                            setProperAlarm(finalMinutes1);

                        } else {
                            date = new Date();
                            setProperAlarm(finalMinutes1);
                        }

                    }

                    @Override
                    public void onRequestFailure(Throwable error, String errMsg) {
                        Log.i(TAG, "onRequestFailure");
                        date = new Date();
                        setProperAlarm(finalMinutes1);
                    }
                });
            }

            @Override
            public void onRequestFailure(Throwable error, String errMsg) {
                date = new Date();
                Log.e(TAG, errMsg, error);
                setProperAlarm(finalMinutes1);
            }
        });
    }

    /**
     * Function to set proper alarm
     *
     * @param finalMinutes
     */
    public void setProperAlarm(final int finalMinutes) {
        // Fetches the active program's short code, maps it to preferred days, and schedules one
        // alarm per day, using the array index as the request code.
        ProgramManager.getInstance().getActiveProgramShortCode(new GenericCallback<String>() {
            @Override
            public void onRequestSuccess(String result) {
                int[] preferredDays = ProgramUtils.getPreferredDays(result);
                // One is added before use as Calendar.DAY_OF_WEEK, which runs from 1 (SUNDAY) to 7
                // (SATURDAY), so a preferred value of 0 becomes Sunday.
                for (int i = 0; i < preferredDays.length; i++)
                    forday(preferredDays[i] + 1, finalMinutes, i);
            }

            @Override
            public void onRequestFailure(Throwable error, String errMsg) {
                // On failure no alarm is set, although "alarm_time" was already saved and shown.
                Toast.makeText(getApplicationContext(), getString(R.string.common_str_error_message), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Targets the given weekday of the current week at the hour field and one minute before the
     * chosen minute; a past moment moves one week ahead. E.g. hour 7, minute 30, day 2 gives
     * Monday 07:29, and on a Tuesday that becomes next Monday.
     */
    public void forday(int dayOfWeek, int finalMinutes, int code) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(calendar.HOUR_OF_DAY, hour);
        // Calendar is lenient by default, so minute 0 becomes -1 and rolls back to 59 of the
        // previous hour, e.g. 7:00 fires at 6:59.
        calendar.set(calendar.MINUTE, (finalMinutes) - 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.before(Calendar.getInstance()))
            calendar.add(Calendar.WEEK_OF_YEAR, 1);

        // repeat the alarm every week
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT with the per-day request code means each day gets its own alarm, and
        // rescheduling the same code replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), code, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires on wall-clock time even when the device sleeps, and INTERVAL_DAY * 7
        // repeats it weekly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntent);

    }

    @Override
    public void onStop() {
        super.onStop();

        // Disconnects the Google API client only if it exists and is connected; onStart reconnects
        // it.
        if (GooglePlusManager.getInstance(this, getApplicationContext()).mGoogleApiClient != null
                && GooglePlusManager.getInstance(this, getApplicationContext()).mGoogleApiClient.isConnected())
            GooglePlusManager.getInstance(this, getApplicationContext()).mGoogleApiClient.disconnect();
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reconnects the client on each start, balancing the disconnect in onStop.
        if (GooglePlusManager.getInstance(this, getApplicationContext()).mGoogleApiClient != null)
            GooglePlusManager.getInstance(this, getApplicationContext()).mGoogleApiClient.connect();
    }
}
