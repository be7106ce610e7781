/*
 * Checks the splash screen's run/walk choice, where a start leads depending on login and lifestyle
 * data, the backend's update rule and the daily alarm the splash schedules. The carousel after it
 * is checked for its slides, its auto-advance and its sign-up and log-in links. The update tests
 * change the version rule in the backend store reached through the static Phone.backend() and
 * restore it in finally, so later tests start with the usual rule. phone.outside is read for
 * intents that go to the market page.
 */
package com.prirevio.prototyze.ui.splash;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.fcm.NotifyReceiver;
import com.prirevio.prototyze.ui.auth.LoginActivity;
import com.prirevio.prototyze.ui.auth.SignupActivity;
import com.prirevio.prototyze.ui.loginCarousel.CarouselActivity;
import com.prirevio.prototyze.ui.questionary.PhotoUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash: the run/walk choice, where a start goes, the update check and the daily alarm; the
 * onboarding carousel after it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private final Phone phone = new Phone(System.out);

    @Test
    public void theWalkChoiceIsKeptTheDailyAlarmSetAndTheCarouselShowsWalkSlides() {
        phone.launch().waitSeconds(8).tap("relative_walking").waitSeconds(1);

        phone.top(CarouselActivity.class);
        // The walking choice is kept in the "mypref" preferences under program_type, and the
        // carousel opens on its walk slides.
        assertEquals("walking", phone.app().getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("program_type", null));
        assertEquals("Join challenges", phone.text("tvTitle"));

        // Robolectric's shadow of AlarmManager exposes the next alarm, and the saved intent of its
        // PendingIntent shows what will fire.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) phone.app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.prirevio.prototyze.ALARAM", fired.getAction());
        assertEquals(NotifyReceiver.class.getName(), fired.getComponent().getClassName());
        // The alarm repeats once a day at 7:00, and its trigger may be at most a minute before the
        // test's clock, so it is not a 7:00 that has already passed.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() - 60000);

        // the carousel moves on by itself; the next start reads the stored choice again
        phone.waitSeconds(9);
        // Nine seconds move the pager by at least one page, and the page it reached decides the
        // expected title.
        int page = ((ViewPager) phone.find("vpContent")).getCurrentItem();
        assertTrue(page >= 1);
        assertEquals(page == 1 ? "Track every step" : "Walk in groups", phone.text("tvTitle"));
        // A restart with the same choice opens the carousel again on its first walk slide.
        phone.restart().waitSeconds(8).tap("relative_walking").waitSeconds(1);
        assertEquals("Join challenges", phone.text("tvTitle"));
    }

    @Test
    public void theCarouselLeadsToSignUpAndToLogIn() {
        phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(1);

        // Begin opens sign-up, back returns to the carousel, and the sign-in link opens login.
        phone.tap("btnBegin").top(SignupActivity.class);
        phone.back().top(CarouselActivity.class);
        phone.tap("tvSignin").top(LoginActivity.class);
    }

    @Test
    public void aLoggedInUserWithoutLifestyleDataGoesToPhotoUploadEveryStart() throws Exception {
        String email = Accounts.newEmail("noor");
        Accounts.signedUp(phone, email, "secret123");
        // signedUp leaves no lifestyle data, so the logged-in start lands on photo upload, and it
        // does so again after a restart.
        Accounts.logInOnScreen(phone, email, "secret123").top(PhotoUploadActivity.class);

        phone.restart().waitSeconds(6);

        phone.top(PhotoUploadActivity.class);
    }

    @Test
    public void aSoftUpdateOffersThePopupAndSkipGoesOn() {
        // The rule is set before launch, and the popup it causes shows over the splash.
        Phone.backend().store().setVersionRule(129, 100);
        try {
            phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(1);

            phone.top(SplashActivity.class);
            assertEquals(phone.app().getString(com.prirevio.prototyze.R.string.app_update_title), phone.text("title_dialog"));
            phone.tap("negative_click").waitSeconds(1);
            phone.top(CarouselActivity.class);
            // Skipping carries on to the carousel, and phone.outside stays empty.
            assertTrue(phone.outside.isEmpty());
        } finally {
            Phone.backend().store().setVersionRule(128, 100);
        }
    }

    @Test
    public void aMandatoryUpdateSendsTheUserToTheStoreAndNoFurther() {
        Phone.backend().store().setVersionRule(130, 129);
        try {
            phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(2);

            phone.top(SplashActivity.class);
            // The splash stays on top, and the first intent in phone.outside opens the app's
            // market details page.
            assertEquals("market://details?id=com.prirevio.prototyze", phone.outside.get(0).getDataString());
        } finally {
            Phone.backend().store().setVersionRule(128, 100);
        }
    }
}
