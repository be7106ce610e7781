/*
 * Robolectric tests of the profile tab for users set up through Accounts. Synced sessions feed the
 * card, the totals and the timeline. Edit profile is saved on leaving, reaches the backend and
 * survives a restart. A wearable upload and a challenge registered before login show up after
 * start. openProfile() is the shared entry: it expects the one-time ConnectGoogleFitActivity
 * offer, skips it and returns home. register() and photo() support the last tests.
 */
package com.prirevio.prototyze.ui.home.profile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.imagepicker.IPickerActivity;
import com.prirevio.prototyze.ui.program.ProgramProgressActivity;
import com.prirevio.prototyze.ui.summary.SummaryActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The profile tab of a user with synced sessions: the card, the stats pages, the timeline, edit
 * profile, and the wearable activities and challenges fetched at start.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Phone phone = new Phone(System.out);
    private final String email = Accounts.newEmail("asha");

    /** Logs in, opens the profile tab and skips the one-time step-tracker offer. */
    private void openProfile() {
        Accounts.logInOnScreen(phone, email, "secret123");
        phone.tap("action_profile").waitSeconds(1).top(ConnectGoogleFitActivity.class);
        phone.tap("txt_skip").waitSeconds(1).top(HomeActivity.class);
    }

    @Test
    public void theProfileShowsTheCardTheStatsAndTheTimelineOfSyncedSessions() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        // Each triple is read here as metres, seconds and kcal, which is what the totals below
        // confirm. Distance: 5200 + 1000 + 2000 = 8200 m, shown as 8.20 km. Time: 1800 + 300 + 900
        // = 3000 s, shown as 50min 0sec. Calories: 320 + 50 + 150 = 520.
        Accounts.syncedSessions(phone, email, "secret123", "C25K",
                Accounts.session("freerun", 0, 3, new double[][]{{5200, 1800, 320}}, new double[]{18.52, 73.85}, new double[]{18.53, 73.86}),
                Accounts.session("C25K", 1, 2, new double[][]{{1000, 300, 50}, {2000, 900, 150}}));
        openProfile();

        assertEquals("Asha Rao", phone.text("userName"));
        assertEquals("Level 1", phone.text("level"));
        assertEquals("8.20 km", phone.text("distance"));
        assertEquals("8.20", phone.text("totalDistance"));
        assertEquals("50min 0sec", phone.text("totalTime"));
        assertEquals("520 kcal", phone.text("totalCalories"));

        // The timeline row is tapped by its text and opens that session's summary. The two C25K
        // segments give 1000 + 2000 m = 3.0 km and 300 + 900 s = 20:00.
        phone.tap("Completed 'Week 1 Day 1' of 5K Starter").waitSeconds(1);
        phone.top(SummaryActivity.class);
        assertEquals("3.0", phone.text("summary_metric_distance"));
        assertEquals("20:00", phone.text("summary_metric_duration"));
        phone.back().tap("trainingProgress").waitSeconds(1).top(ProgramProgressActivity.class);
        // Program progress counts one completed session, the single C25K session that was synced.
        assertEquals("1", phone.text("sessionsCompleted"));
    }

    @Test
    public void anEditedProfileIsSavedOnLeavingAndShownAfterARestart() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        openProfile();

        phone.tap("editProfile").waitSeconds(2).top(EditProfileActivity.class);
        phone.type("edit_profile_name", "Meera Iyer").select("edit_profile_gender", "Male")
                .tap("edit_profile_dob").pickDate("1985-03-14")
                .select("edit_profile_height", "172 cm").select("edit_profile_weight", "68 kgs")
                .type("edit_profile_location", "Mumbai, Maharashtra, India");
        phone.tap("edit_profile_image").top(IPickerActivity.class);
        // answer() returns the gallery file to the picker as a RESULT_OK result whose data is the
        // file Uri.
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // There is no save button; going back from edit profile is what saves it.
        phone.back().waitSeconds(2);

        assertEquals("Meera Iyer", phone.text("userName"));
        // userDetails begins with an age that depends on today's date, so the regex drops the
        // leading "N years, " before comparing. The location is shown as state, then city.
        assertEquals("Maharashtra - Mumbai", phone.text("userDetails").replaceFirst("^\\d+ years, ", ""));
        JsonObject user = Phone.backend().store().userByEmail(email);
        // The backend user record must no longer hold an empty image string, which shows that the
        // photo was sent.
        assertFalse(user.toString(), user.toString().contains("\"image\":\"\""));

        phone.restart().waitSeconds(6).tap("action_profile").waitSeconds(1).tap("editProfile").waitSeconds(2);
        assertEquals("Meera Iyer", phone.text("edit_profile_name"));
        assertEquals("14 Mar, 1985", phone.text("edit_profile_dob"));
        assertEquals("Mumbai, Maharashtra, India", phone.text("edit_profile_location"));
        // Spinner choices are checked by finding a view with the chosen text.
        assertNotNull(phone.find("Male"));
        assertNotNull(phone.find("172 cm"));
        assertNotNull(phone.find("68 kgs"));
    }

    @Test
    public void aLastNameOfTwoWordsIsSavedWhole() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        openProfile();

        phone.tap("editProfile").waitSeconds(2).top(EditProfileActivity.class);
        // Three words are typed; the whole name must come back, not just a first and a last name.
        phone.type("edit_profile_name", "Meera Devi Iyer");
        phone.back().waitSeconds(2);

        assertEquals("Meera Devi Iyer", phone.text("userName"));
    }

    @Test
    public void wearableActivitiesAndChallengesFetchedAtStartShowInTheTimelineAndTotals() throws Exception {
        Accounts.onboarded(phone, email, "secret123");
        Accounts.syncedSessions(phone, email, "secret123", "C25K",
                Accounts.session("C25K", 1, 2, new double[][]{{3000, 1200, 200}}));
        // The wearable session starts an hour ago and lasts 1,800,000 ms, the same length as its
        // single activity. It sits in the backend before login, so it can be fetched at start.
        long start = System.currentTimeMillis() - 3600_000L;
        Phone.backend().store().sourceUpload(email, "bandone", new JsonParser().parse("{\"activitySessions\":[{\"startTime\":" + start
                + ",\"endTime\":" + (start + 1800_000L) + ",\"steps\":4200,\"distance\":4000,\"calories\":210,"
                + "\"activities\":[{\"activity\":8,\"duration\":1800000}]}]}").getAsJsonObject());
        Accounts.logIn(phone, email, "secret123");
        register(102);
        // Login and challenge registration go through the SDK. doLogout then clears that session,
        // so that openProfile logs in through the screens and the fetch at start picks up both
        // items.
        com.android.mobiefit.sdk.common.LogoutHandler.doLogout();
        openProfile();
        phone.restart().waitSeconds(6).tap("action_profile").waitSeconds(1);

        // 7.00 comes from 3000 m in the synced C25K session plus 4000 m from the wearable upload.
        assertEquals("7.00", phone.text("totalDistance"));
        assertNotNull(phone.find("Joined the 'Early Bird Minutes' challenge"));
        phone.tap("From bandone").waitSeconds(1).top(DravaFenConnectActivity.class);
    }

    private void register(int challenge) throws Exception {
        java.util.concurrent.atomic.AtomicReference<Integer> done = new java.util.concurrent.atomic.AtomicReference<>();
        // The callback stores its result code in an AtomicReference so the test thread can read
        // it; phone.await(done) returns that code, and it must be 200.
        com.android.mobiefit.sdk.manager.ChallengeManager.singleton().registerChallenge(new JSONObject().put("challenge_id", challenge),
                (code, message) -> done.set(code));
        assertEquals(Integer.valueOf(200), phone.await(done));
    }

    /** A photo in the gallery: noise, so it is a few kilobytes. */
    private static File photo() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        // The seed 1 gives the same image on every run. OR-ing with 0xFF000000 makes each pixel
        // opaque, and nextInt(0xFFFFFF) picks RGB values from 0 to 0xFFFFFE.
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        // The file goes to the app's external cache directory as face.png and is overwritten on
        // each call.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
