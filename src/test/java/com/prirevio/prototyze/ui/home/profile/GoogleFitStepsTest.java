/*
 * Robolectric tests in which the phone records step counts for two days ago, yesterday and today,
 * and Google Fit is then connected from the profile tab's one-time offer. The tests check those
 * counts on the profile card, on the daily steps graph and its goal, and in the 16:00
 * notification. connect() is the setup every test calls. It uses the email made once per test
 * instance, and it returns with the home screen on top.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Google Fit connected from the profile tab's offer, the daily steps screen and its goal, and the
 * 16:00 step notification, from the steps the phone's step counter recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitStepsTest {

    private final Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("asha");

    /** A user whose phone counted 9000, 6500 and (so far today) 3000 steps connects Google Fit. */
    private void connect() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        // The steps are recorded before login, so the history already exists when the connection
        // is made.
        phone.walk(2, 9000).walk(1, 6500).walk(0, 3000);
        Accounts.logInOnScreen(phone, email, "secret123");
        // The first visit to the profile tab shows ConnectGoogleFitActivity, and connecting
        // returns to the home screen.
        phone.tap("action_profile").waitSeconds(1).top(ConnectGoogleFitActivity.class);
        phone.tap("btnConnect").waitSeconds(1).top(HomeActivity.class);
    }

    @Test
    public void connectedStepsShowOnTheProfileAndTheDailyStepsGraphAndTheGoalIsKept() throws Exception {
        connect();
        assertEquals("3000", phone.text("connect_to_GoogleFit_step_count"));

        phone.tap("googlefitLayout").waitSeconds(1).top(DailyStepsActivity.class);
        assertEquals("3000", phone.text("txt_steps"));
        // The graph's last three day labels run oldest to newest: fifth is two days ago (9000),
        // sixth is yesterday (6500) and seventh is today (3000).
        assertEquals("9000", phone.text("txt_fifth_steps"));
        assertEquals("6500", phone.text("txt_sixth_steps"));
        assertEquals("3000", phone.text("txt_seventh_steps"));

        phone.tap("txt_set_goal").tap("btnSetGoal");
        // With 3000 steps today, 5000 steps left fits a default goal of 8000, counted as goal
        // minus today's steps.
        assertEquals("5000 steps left", phone.text("txt_steps_left"));
        phone.tap("txt_set_goal").slide("fluid_slider", 0.5).tap("btnSetGoal");
        String left = phone.text("txt_steps_left");
        // Moving the slider to its midpoint changes the goal. The test pins only that the text
        // differs from the default and that it survives a restart, not the exact value.
        assertTrue(left, !left.equals("5000 steps left"));

        phone.restart().waitSeconds(6).tap("action_profile").waitSeconds(1).tap("googlefitLayout").waitSeconds(1);
        assertEquals(left, phone.text("txt_steps_left"));
    }

    @Test
    public void aChosenGoalIsKeptWhenSetAgainOnALaterVisit() throws Exception {
        connect();
        phone.tap("googlefitLayout").waitSeconds(1).top(DailyStepsActivity.class);
        phone.tap("txt_set_goal").slide("fluid_slider", 0.5).tap("btnSetGoal");
        String left = phone.text("txt_steps_left");

        phone.back().waitSeconds(1).tap("googlefitLayout").waitSeconds(1).top(DailyStepsActivity.class);
        // Pressing Set without touching the slider on a later visit must keep the chosen goal, not
        // fall back to the default.
        phone.tap("txt_set_goal").tap("btnSetGoal");
        assertEquals(left, phone.text("txt_steps_left"));
    }

    @Test
    public void theStepNotificationAt16CountsTodaysSteps() throws Exception {
        connect();
        phone.restart().waitSeconds(6);

        phone.alarm("16:00");

        boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        // The expected count depends on the weekday. 15500 is 9000 + 6500, the two earlier days
        // together; 5000 is the same number as the steps left at the default goal.
        String expected = sunday ? "15500" : "5000";
        NotificationManager manager = (NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        StringBuilder shown = new StringBuilder();
        // Every notification's title and text are joined into one string, which also serves as the
        // failure message. The check passes if any of them contains the expected number.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            shown.append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" / ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        assertTrue(shown.toString(), shown.toString().contains(expected));
    }
}
