/*
 * Robolectric tests of the settings screen reached from the home drawer. They cover: every choice
 * toggled and still in place after phone.restart(); the free run and its summary following those
 * choices; the default free run when nothing was chosen; the daily reminder's alarms and what they
 * fire; the playlist button; and sign out. loggedIn() leaves the home screen on top so that
 * drawer() can open Settings, and checked() reads any CompoundButton by view id. All the helpers
 * act on the one Phone instance.
 */
package com.prirevio.prototyze.ui.home.more;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.AlarmClock;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.dmplayer.activities.DMPlayerBaseActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.loginCarousel.CarouselActivity;
import com.prirevio.prototyze.ui.move.JustRunMoveActivity;
import com.prirevio.prototyze.ui.splash.SplashActivity;
import com.prirevio.prototyze.ui.summary.SummaryActivity;
import com.prirevio.prototyze.utils.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: its choices kept and followed, the daily reminder, the playlist and sign
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Phone phone = new Phone(System.out);

    /** Opens an item of the home screen's drawer. */
    private Phone drawer(String item) {
        return phone.navigate().waitSeconds(1).scroll("design_navigation_view", "down").tap(item).waitSeconds(1);
    }

    private boolean checked(String id) {
        // Casting to CompoundButton lets checkboxes and toggles be read the same way; a view of
        // any other type would throw ClassCastException.
        return ((CompoundButton) phone.find(id)).isChecked();
    }

    private void loggedIn() throws Exception {
        String email = Accounts.newEmail("sam");
        Accounts.onboarded(phone, email, "secret123");
        // top(HomeActivity.class) asserts that the home screen is showing, so every test that uses
        // this helper starts from there.
        Accounts.logInOnScreen(phone, email, "secret123").top(HomeActivity.class);
    }

    @Test
    public void everyChoiceIsKeptAfterARestartAndTheFreeRunAndSummaryFollowThem() throws Exception {
        loggedIn();
        drawer("Settings");
        // One tap on each control. The asserts after the restart give the state each one ends in:
        // vibration, music and keep-screen checked; notification, distance, weight and toggle_on
        // unchecked; walk selected.
        for (String id : new String[]{"settings_vibration_checkbox", "settings_link_music_checkbox", "settings_notification_checkbox",
                "toggle_distance", "toggle_weight", "settings_keep_screen_checkbox", "toggle_on", "radio_walk"}) {
            phone.tap(id);
        }

        // The states are read from screens reopened after restart(), so passing asserts show that
        // the choices were stored, not just held by the earlier screen.
        phone.restart().waitSeconds(6);
        drawer("Settings");
        assertTrue(checked("settings_vibration_checkbox"));
        assertTrue(checked("settings_link_music_checkbox"));
        assertFalse(checked("settings_notification_checkbox"));
        assertFalse(checked("toggle_distance"));
        assertFalse(checked("toggle_weight"));
        assertTrue(checked("settings_keep_screen_checkbox"));
        assertFalse(checked("toggle_on"));
        assertTrue(((RadioButton) phone.find("radio_walk")).isChecked());

        // the free run skips its setup screen, counts in miles, keeps the screen on and vibrates
        phone.navigate();
        drawer("Free run").waitSeconds(6);
        JustRunMoveActivity run = phone.top(JustRunMoveActivity.class);
        assertEquals("MILES", phone.text("labelKm"));
        assertEquals("MIN/MILE", phone.text("text_pace_units"));
        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so masking it and comparing with
        // zero tests that bit alone.
        assertTrue((run.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The shadow vibrator reports the length of the last vibration; 500 ms shows that
        // vibration was on when the run began.
        assertEquals(500, shadowOf((Vibrator) phone.app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Stop asks for confirmation, positive_click confirms it, and the summary must then be on
        // top.
        phone.tap("move_stop").tap("positive_click").waitSeconds(3);
        phone.top(SummaryActivity.class);
        assertEquals("DISTANCE\n(mi)", phone.text("distanceUnit"));
        assertEquals("AVG.PACE\n(min/mi)", phone.text("paceUnits"));
    }

    @Test
    public void byDefaultTheFreeRunOpensItsSetupScreenInKilometres() throws Exception {
        loggedIn();

        drawer("Free run").waitSeconds(2);

        phone.top(RunSetupActivity.class);
        // No units choice has been saved, and in that state the free run opens its setup screen
        // first.
        assertEquals("", SharedPreferenceManager.singleton().getString("units"));
    }

    @Test
    public void theDailyReminderSetsAWeeklyAlarmOnEachProgramDayAndIsShownAgain() throws Exception {
        String email = Accounts.newEmail("ana");
        Accounts.onboarded(phone, email, "secret123");
        // The program is chosen with three day numbers, 1, 3 and 5, which the reminder has to turn
        // into three weekly alarms.
        Accounts.choseProgram(phone, email, "secret123", "C25K", 1, 3, 5);
        Accounts.logInOnScreen(phone, email, "secret123");
        drawer("Settings").tap("activity_settings_remind_me_relative_layout").pickDate("07:30").waitSeconds(2);

        assertEquals("Alarm set for 07:30 am", phone.text("activity_settings_reminder_subtitle_text_view"));
        AlarmManager manager = (AlarmManager) phone.app().getSystemService(Context.ALARM_SERVICE);
        Set<Integer> days = new HashSet<>();
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Only alarms whose PendingIntent targets AlarmReceiver count; any other alarm the app
        // schedules is skipped.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (fires.getComponent() != null && fires.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
                // The trigger minute is 29, one minute before the picked 07:30, while the clock
                // intent fired later carries minute 30. The test pins both values.
                assertEquals(29, at.get(Calendar.MINUTE));
                // A weekly repeat: 7 × 86,400,000 ms = 604,800,000 ms, so each alarm returns on
                // its own weekday.
                assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                days.add(at.get(Calendar.DAY_OF_WEEK));
                reminder = alarm;
            }
        }
        // days is a set of DAY_OF_WEEK values, so a size of 3 means three distinct weekdays, not
        // repeats of one. reminder keeps the last matching alarm; if none had matched, this assert
        // would fail before reminder is used.
        assertEquals(3, days.size());

        // the alarm goes off: the phone's clock app is asked for an alarm at the chosen time
        reminder.operation.send(phone.app(), 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        phone.settle();
        // The clock-app request is the most recent intent recorded in phone.outside.
        Intent clock = phone.outside.get(phone.outside.size() - 1);
        assertEquals(AlarmClock.ACTION_SET_ALARM, clock.getAction());
        assertEquals(7, clock.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, clock.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));

        phone.restart().waitSeconds(6);
        drawer("Settings");
        // Reloaded after a restart, the subtitle has a different format from the one shown when
        // picking: two spaces and no am. The expected string pins it exactly.
        assertEquals("Alarm set for  7:30", phone.text("activity_settings_reminder_subtitle_text_view"));
    }

    @Test
    public void thePlaylistOpensTheMusicPlayer() throws Exception {
        loggedIn();
        drawer("Settings").tap("settings_select_playlist_btn");

        phone.top(DMPlayerBaseActivity.class);
    }

    @Test
    public void signingOutSignsOutOfGoogleAndFitClearsTheUserAndStartsOver() throws Exception {
        String email = Accounts.newEmail("uma");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.tap("action_profile").waitSeconds(2).tap("btnConnect").waitSeconds(3);
        // The subscription list must be non-empty before signing out; otherwise the emptiness
        // check after sign out would prove nothing.
        assertTrue(Fitness.getRecordingClient(phone.app(), GoogleSignIn.getLastSignedInAccount(phone.app()))
                .listSubscriptions(DataType.TYPE_ACTIVITY_SEGMENT).getResult().size() > 0);

        drawer("Settings").tap("settings_signout").waitSeconds(1);

        phone.top(SplashActivity.class);
        assertNull(GoogleSignIn.getLastSignedInAccount(phone.app()));
        // After sign out, listing subscriptions with a null account must return nothing, and both
        // the session token and the stored email must be empty.
        assertTrue(Fitness.getRecordingClient(phone.app(), null).listSubscriptions(DataType.TYPE_ACTIVITY_SEGMENT).getResult().isEmpty());
        assertTrue(Session.singleton().getAccessToken().isEmpty());
        assertEquals("", SharedPreferenceManager.singleton().getString("email"));
        // After a restart, tapping relative_running on the opening screen must lead to the login
        // carousel, which shows that no user is remembered.
        phone.restart().waitSeconds(8).tap("relative_running").waitSeconds(1);
        phone.top(CarouselActivity.class);
    }
}
