/*
 * Starts the app from its launcher and checks the two ways out of the splash: a fresh install
 * reaches the onboarding carousel, and a user who logged in on screen comes back to home after a
 * restart.
 */
package com.prirevio.prototyze.ui.splash;

import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.loginCarousel.CarouselActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app started from its launcher activity, with its Application class, against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Phone phone = new Phone(System.out);

    @Test
    public void aFreshStartGoesFromTheSplashToTheCarousel() {
        // The wait lets the splash reach its run/walk choice before the running tap.
        phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(2);

        phone.top(CarouselActivity.class);
    }

    @Test
    public void aLoggedInStartGoesHome() throws Exception {
        String email = Accounts.newEmail("asha");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123");

        // A restart and six seconds, with no run/walk tap, are enough for a logged-in user to land
        // on home.
        phone.restart().waitSeconds(6);

        phone.top(HomeActivity.class);
    }
}
