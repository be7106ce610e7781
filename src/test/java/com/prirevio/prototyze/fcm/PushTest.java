/*
 * Logs a new account in through the Accounts helpers, hands data maps to the phone as push
 * messages, taps the notifications they raise, and checks the stored notification list, the screen
 * or outside intent that opens, and the device record the test backend keeps. The last test calls
 * NotificationIntentUtils directly for each activity name, with no notification shown, to check
 * the routing table while logged out and then logged in. JUnit builds a new instance per test, so
 * each test gets its own Phone and address.
 */
package com.prirevio.prototyze.fcm;

import android.content.Intent;

import com.android.mobiefit.sdk.dao.LocalNotificationsDao;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.challenges.FrChallengeListFragment;
import com.prirevio.prototyze.notification.NotificationIntentUtils;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.selectprogram.ProgramChoiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Push messages handed to the SDK's messaging service, taps on them, the routing of their payload
 * and the push token registration.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("push");

    /**
     * Onboards the account first and then logs in through the screens, returning the phone that
     * logInOnScreen gives back.
     */
    private Phone loggedIn() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        return Accounts.logInOnScreen(phone, email, "secret123");
    }

    /**
     * Pairs consecutive arguments as key then value: message("title", "A", "text", "B") gives
     * {title=A, text=B}. An odd count throws ArrayIndexOutOfBoundsException at i + 1, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return data;
    }

    @Test
    public void aStoredPushIsSavedShownAndOpensTheScreenItNames() throws Exception {
        loggedIn();

        // Only this push carries database "true"; the second has no such key, and the list is
        // expected to hold just the first.
        phone.push(message("title", "Weekend challenge", "text", "Join the 10K this weekend", "database", "true",
                "activity_name", "challenges"));
        phone.push(message("title", "Just so you know", "text", "Not kept", "activity_name", "profile"));

        List<NotificationFCM> saved = LocalNotificationsDao.getNotificationList();
        assertEquals(1, saved.size());
        assertEquals("Weekend challenge", saved.get(0).title);
        // A stored push starts unread; tapping it below flips isRead.
        assertFalse(saved.get(0).isRead);

        phone.tapNotification("Weekend challenge").waitSeconds(1);

        HomeActivity home = phone.top(HomeActivity.class);
        // activity_name "challenges" opens HomeActivity with the challenge list fragment in
        // container_home.
        assertTrue(home.getSupportFragmentManager().findFragmentById(phone.id("container_home")) instanceof FrChallengeListFragment);
        assertTrue(LocalNotificationsDao.getNotificationList().get(0).isRead);
    }

    @Test
    public void aPlayStorePushOpensTheAppsListingInTheStore() throws Exception {
        loggedIn();

        phone.push(message("title", "Enjoying the app?", "text", "Rate us on the store", "app_name", "playstore"));
        phone.tapNotification("Enjoying the app?").waitSeconds(1);

        // phone.outside collects intents aimed at other apps; the newest one is the store intent.
        Intent store = phone.outside.get(phone.outside.size() - 1);
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        // The listing link carries the app's package name as its id.
        assertEquals("https://play.google.com/store/apps/details?id=com.prirevio.prototyze", store.getDataString());
    }

    @Test
    public void aNewPushTokenRegistersTheDevice() throws Exception {
        loggedIn();

        // The registration is asynchronous, hence the wait before reading the backend.
        phone.newPushToken().waitSeconds(1);

        JsonArray devices = Phone.backend().store().devicesFor(email);
        assertEquals(1, devices.size());
        // The single device record must hold the current token under reg_id.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), devices.get(0).getAsJsonObject().get("reg_id").getAsString());
    }

    @Test
    public void thePayloadPicksTheScreenOrTheOutsideApp() throws Exception {
        // Onboarded but not logged in, so the first lookup below sees the logged-out state.
        Accounts.onboarded(phone, email, "secret123");
        // activity name, screen, extra it gets (the push's activity id 7, or the home tab)
        String[][] screens = {
                {"home", "ui.home.HomeActivity", "screen", "0"}, {"Challenges", "ui.home.HomeActivity", "screen", "1"},
                {"profile", "ui.home.HomeActivity", "screen", "2"}, {"feed", "ui.home.HomeActivity", "screen", "3"},
                {"leaderboard", "challenges.FrChallengeLeaderboardActivity", "challenge_id", "7"},
                {"blog", "content.BlogActivity", "challenge_id", "7"}, {"video", "content.VideoListActivity", "challenge_id", "7"},
                {"selectprogram", "ui.selectprogram.SelectProgramActivity", "viewPagerPosition", "7"},
                {"steps", "ui.home.profile.DailyStepsActivity", null, null}, {"rating", "ui.home.more.RatingActivity", null, null},
                {"wearable", "ui.dravafen.DravaFenConnectActivity", null, null}, {"nowhere", "ui.splash.SplashActivity", null, null}};

        // Built from empty ContentValues; each field the routing reads is set by hand below.
        NotificationFCM push = new NotificationFCM(new android.content.ContentValues());
        push.activityName = "home";
        // While logged out, even "home" resolves to SplashActivity.
        assertEquals("logged out, every screen waits behind the splash", "com.prirevio.prototyze.ui.splash.SplashActivity",
                NotificationIntentUtils.returnInAppIntent(push, phone.app()).getComponent().getClassName());

        Accounts.logIn(phone, email, "secret123");
        // activityId 7 is set once and reused for every row, so rows whose extra is challenge_id
        // or viewPagerPosition expect 7.
        push.activityId = 7;
        for (String[] screen : screens) {
            push.activityName = screen[0];
            Intent intent = NotificationIntentUtils.returnInAppIntent(push, phone.app());
            // The row's activity name is the assertion message, so a failure names its row.
            // Example: "leaderboard" must give
            // com.prirevio.prototyze.challenges.FrChallengeLeaderboardActivity.
            assertEquals(screen[0], "com.prirevio.prototyze." + screen[1], intent.getComponent().getClassName());
            if (screen[2] != null) {
                // Default -1 makes a missing extra fail. Rows with a null extra skip this check,
                // and "nowhere", a name not in the table, falls back to SplashActivity.
                assertEquals(screen[0], Integer.parseInt(screen[3]), intent.getIntExtra(screen[2], -1));
            }
        }

        // program 7 is the walk program: not paid, Go Pro for walking with the push's coupon
        push.activityName = "programdetail";
        // The coupon comes from ProgramChoiceTest; the Go Pro intent must carry isWalk true and
        // the coupon string.
        push.couponCode = ProgramChoiceTest.fullWalkCoupon();
        Intent goPro = NotificationIntentUtils.returnInAppIntent(push, phone.app());
        assertEquals("com.prirevio.prototyze.ui.gopropurchase.GoProActivity", goPro.getComponent().getClassName());
        assertTrue(goPro.getBooleanExtra("isWalk", false));
        assertEquals("WALKFREE", goPro.getStringExtra("couponcode"));

        push.appIdentifier = "browser";
        push.appLink = "example.com/race";
        Intent browser = NotificationIntentUtils.returnAppNaviIntent(push, phone.app());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/race", browser.getDataString());
        push.appIdentifier = "youtube_channel";
        push.appLink = "https://www.youtube.com/c/prototyze";
        // No YouTube app is installed yet, so the intent names no package and any viewer may take
        // it.
        assertNull("no YouTube app: any app that views the link", NotificationIntentUtils.returnAppNaviIntent(push, phone.app()).getPackage());
        android.content.ComponentName youTube = new android.content.ComponentName("com.google.android.youtube", "com.google.android.youtube.UrlActivity");
        // Registers a YouTube activity with a default-category ACTION_VIEW filter for https in
        // Robolectric's package manager; after that, the same push must target that package.
        org.robolectric.Shadows.shadowOf(phone.app().getPackageManager()).addActivityIfNotPresent(youTube);
        android.content.IntentFilter view = new android.content.IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        org.robolectric.Shadows.shadowOf(phone.app().getPackageManager()).addIntentFilterForActivity(youTube, view);
        assertEquals("com.google.android.youtube", NotificationIntentUtils.returnAppNaviIntent(push, phone.app()).getPackage());
        push.appIdentifier = "unknown";
        // An unknown app identifier yields no intent at all.
        assertNull(NotificationIntentUtils.returnAppNaviIntent(push, phone.app()));
    }
}
