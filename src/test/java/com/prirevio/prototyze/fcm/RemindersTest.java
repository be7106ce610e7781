/*
 * Builds a logged-in user with program C25K through ProgramManager, fires alarms at clock times
 * with Phone.alarm, and compares the "title: text" strings that the shadow NotificationManager
 * holds before and after each alarm. Runs are written straight into the user_activity table, and
 * the last visit into shared preferences, to place the user in time. Other tests check the
 * settings reminder that asks the clock app for alarms, the one-time audio update notification,
 * and the 16:00 steps alarm after connecting on the profile tab.
 */
package com.prirevio.prototyze.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.LocalNotificationsDao;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.model.GooglePurchase;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.audio.AudioInstructionActivity;
import com.prirevio.prototyze.utils.ProgramUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarms the app sets (the daily 07:00 reminders, the 16:00 steps alarm, the settings'
 * reminder) and the local notifications they and the screens raise.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Milliseconds in a day. It is a long, so days * DAY is computed as a long: 7 * DAY =
     * 604800000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Phone phone = new Phone(System.out);

    /** A logged-in user who chose C25K (sessions today, in 2 and in 4 days) as the program screens do. */
    private void userWithProgram() throws Exception {
        String email = Accounts.newEmail("remind");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        // Holds "ok" or an AssertionError. A failure's error can never equal "ok", so the await
        // assertions below fail on it.
        AtomicReference<Object> done = new AtomicReference<>();
        GenericCallback<Object> callback = new GenericCallback<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                done.set("ok");
            }

            @Override
            public void onRequestFailure(Throwable error, String message) {
                done.set(new AssertionError(message, error));
            }
        };
        // Preferred days come from ProgramUtils, as the program screens use them.
        ProgramManager.getInstance().selectProgram("C25K", "gulpanag", "english_firstrun", ProgramUtils.getPreferredDays("C25K"),
                0L, null, null, GooglePurchase.FoodPreference.veg, callback);
        assertEquals("ok", phone.await(done));
        // The "program" preference is saved by hand before fetching the program.
        SharedPreferenceManager.singleton().save("program", "C25K");
        // Cleared so the second await waits for the fetch instead of seeing the first "ok".
        done.set(null);
        ProgramManager.getInstance().fetchProgramAndPersist("C25K", callback);
        assertEquals("ok", phone.await(done));
    }

    /**
     * Formats each shown notification as "title: text", the form the expected strings below use.
     */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            texts.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    /** The notifications shown now that were not among those shown before. */
    private List<String> shownSince(List<String> before) {
        List<String> now = shown();
        for (String old : before) {
            // List.remove drops one occurrence per earlier entry: before [A], now [A, A, B] gives
            // [A, B].
            now.remove(old);
        }
        return now;
    }

    /**
     * Inserts a completed level-1 C25K run stamped the given number of days back as a UTC string;
     * 0 means now.
     */
    private void ranDaysAgo(int days) {
        ContentValues run = new ContentValues();
        run.put("program_shortcode", "C25K");
        run.put("done_status", 1);
        run.put("level", 1);
        run.put("timestamp", DateTimeUtility.getUTCString(new Date(System.currentTimeMillis() - days * DAY)));
        MobiefitDBWrapper.instance.getWritableDB().insert("user_activity", null, run);
    }

    @Test
    public void theMorningAlarmRemindsOfTodaysSessionAtMostThreeTimes() throws Exception {
        userWithProgram();
        ranDaysAgo(2);

        List<String> raised = new ArrayList<>();
        // Four mornings are fired, but only three reminders may come: "Lace up", then "missed",
        // then "still incomplete", and nothing on the fourth.
        for (int morning = 0; morning < 4; morning++) {
            List<String> before = shown();
            phone.alarm("07:00");
            raised.addAll(shownSince(before));
        }

        assertEquals(raised.toString(), 3, raised.size());
        assertTrue(raised.get(0), raised.get(0).matches("Go for a run today: Lace up! Your training session Week \\d+ Day \\d+ is scheduled today."));
        assertEquals("Go for a run today: You missed your previous training session. Complete it today to maintain your schedule.", raised.get(1));
        assertTrue(raised.get(2), raised.get(2).endsWith("session is still incomplete and pending."));
        // Schedule reminders are shown but never added to the local notification list.
        assertEquals("reminders are not kept in the list", 0, LocalNotificationsDao.getNotificationList().size());
    }

    @Test
    public void theMorningAlarmRemindsAUserWhoHasNotRunYetAndNotOneWhoRanToday() throws Exception {
        userWithProgram();
        List<String> before = shown();
        phone.alarm("07:00");
        List<String> raised = shownSince(before);
        assertTrue(raised.toString(), raised.size() == 1 && raised.get(0).startsWith("Go for a run today: Lace up!"));

        // A run logged now must silence the next 07:00 alarm.
        ranDaysAgo(0);
        before = shown();
        phone.alarm("07:00");
        assertEquals("[]", shownSince(before).toString());
    }

    @Test
    public void theMorningAlarmMissesAnAbsentUserAfterThreeAndSevenDaysOnly() throws Exception {
        userWithProgram();
        List<String> raised = new ArrayList<>();
        for (int days : new int[]{3, 5, 7}) {
            // Moves the last visit back 3, 5, then 7 days. Each round records only the first
            // notification left after filtering, or "nothing", so 5 days expects "5 nothing".
            SharedPreferenceManager.singleton().save("user_last_visit", DateTimeUtility.getUTCString(new Date(System.currentTimeMillis() - days * DAY)));
            List<String> before = shown();
            phone.alarm("07:00");
            List<String> after = shownSince(before);
            after.removeIf(text -> text.startsWith("Go for a run today")); // the schedule reminders are tested above
            raised.add(days + " " + (after.isEmpty() ? "nothing" : after.get(0)));
        }

        assertEquals("[3 Missing you on our runs: It's been a while since you last went out on a run., 5 nothing, "
                + "7 It's been a while.: Check out everything that's changed since you've been away.]", raised.toString());
    }

    @Test
    public void theSettingsReminderSetsTheClockAlarmOnTheSessionDaysEachWeek() throws Exception {
        userWithProgram();
        // Opens the drawer; Settings may lie below the visible items, so the list is scrolled down
        // when it is not found.
        phone.navigate().waitSeconds(1);
        if (phone.find("Settings") == null) {
            phone.scroll("design_navigation_view", "down");
        }
        phone.tap("Settings");
        phone.tap("activity_settings_remind_me_relative_layout").pickDate("18:30");
        phone.waitSeconds(1);

        int before = phone.outside.size();
        // Firing at 18:29, just before the 18:30 reminder, counts the intents one round of weekly
        // alarms sends to the clock app.
        phone.alarm("18:29");
        int once = phone.outside.size() - before;

        Intent clock = phone.outside.get(phone.outside.size() - 1);
        assertEquals(AlarmClock.ACTION_SET_ALARM, clock.getAction());
        assertEquals(18, clock.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(30, clock.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
        phone.alarm("18:29");
        // A second round must send exactly as many again, doubling the count.
        assertEquals("the next week's alarms ask the clock again", 2 * once, phone.outside.size() - before);
    }

    @Test
    public void theTrainTabRaisesTheAudioUpdateOnceAndItOpensTheAudioScreen() throws Exception {
        userWithProgram();
        // Two restarts with the train tab shown, yet the audio notification must appear once and
        // be stored once.
        phone.restart().waitSeconds(6);
        phone.restart().waitSeconds(6);

        assertEquals("[We made audio cues better: Click here and download the updated audio cues for your running sessions]", shown().toString());
        assertEquals(1, LocalNotificationsDao.getNotificationList().size());
        phone.tapNotification("We made audio cues better").waitSeconds(1);
        phone.top(AudioInstructionActivity.class);
    }

    @Test
    public void theAfternoonAlarmCountsTheStepsLeftWithGoogleFitConnected() throws Exception {
        String email = Accounts.newEmail("steps");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");
        // Connects on the profile tab, then restarts so the app starts with the connection in
        // place.
        phone.tap("action_profile").waitSeconds(1).tap("btnConnect").waitSeconds(2);
        phone.restart().waitSeconds(6);

        phone.alarm("16:00").waitSeconds(2);

        // The expectation depends on the real weekday: Sunday expects no notification, any other
        // day exactly one whose text contains "8000".
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            assertEquals("Sundays sum up the week, and a week without steps gets nothing", "[]", shown().toString());
        } else {
            assertEquals(1, shown().size());
            assertTrue(shown().get(0), shown().get(0).contains("8000"));
        }
    }
}
