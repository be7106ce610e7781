/*
 * Drives the app on a simulated phone to check what happens once a run ends. Each test reaches
 * home through Runs.onHome, records a run from GPS fixes given through phone.fix while fastForward
 * moves time on, and then acts on the summary screen. Results are read from three places: the
 * local tables through Runs.stored, posted notifications through the Robolectric shadow, and the
 * activity on top. The phone field is the only shared state; the first test replaces it after
 * logout, and every helper reads the field afresh, so they follow the new phone.
 */
package com.prirevio.prototyze.ui.summary;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.mobiefit.sdk.common.LogoutHandler;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.move.Runs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The summary after a run, what it keeps with the run, and the run's way to the backend stand-in
 * and back to a new install.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * Not final, because the first test swaps in a new Phone after logout.
     */
    private Phone phone = new Phone(System.out);

    /**
     * Looked up on each call rather than cached, so it keeps working after the phone field is
     * replaced.
     */
    private NotificationManager notifications() {
        return (NotificationManager) phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The text of the shown notification with this title, or null. */
    private String notice(String title) {
        // Scans every notification the shadow holds and returns the text of the first one whose
        // title matches. String.valueOf turns a missing title or text into the string "null", so a
        // missing title never matches a real one and a missing text comes back as "null" rather
        // than null.
        for (Notification shown : shadowOf(notifications()).getAllNotifications()) {
            if (title.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // Reached when no shown notification has this title, for example just after cancelAll().
        return null;
    }

    /**
     * Records a free run from the drawer that ends at latitude lat. The begin button is tapped
     * only if the screen shows it. Two fixes six seconds apart at longitude 73.85 then move the
     * runner north from 18.5200, and stopping and confirming lands on the summary. For example,
     * 18.5210 is 0.001 degree, about 111 m, and 18.5380 is 0.018 degree, about 2 km.
     */
    private void freeRunTo(double lat) {
        phone.drawer().tap("Free run").waitSeconds(1);
        if (phone.find("begin_button") != null) {
            phone.tap("begin_button");
        }
        phone.fix(18.5200, 73.85).fastForward(6).fix(lat, 73.85).fastForward(6);
        phone.tap("move_stop").tap("positive_click");
        phone.top(SummaryActivity.class);
    }

    @Test
    public void aSessionsMoodAndNotesAreSyncedAndComeBackOnANewInstall() throws Exception {
        // The email is kept so that the same account can log in again at the end.
        String email = Runs.onHome(phone);
        // This run starts from the home screen's move button rather than the drawer, and the row
        // read back at the end is expected to carry program_shortcode C25K.
        Runs.withProgram(phone);
        phone.tap("go_to_move_screen").waitSeconds(1).tap("begin_button").fastForward(3);
        phone.fix(18.5200, 73.85).fastForward(6).fix(18.5210, 73.85).fastForward(60);
        phone.tap("move_stop").tap("positive_click");

        // The row found at the end must have session_rating '4' after these smiley taps, with
        // these notes beside it.
        phone.tap("image_smiley").fastForward(2).tap("image_smiley_better").fastForward(2).type("summary_notes", "Easy legs");
        // done: a promotion for the first runs, then home, which syncs
        phone.tap("summary_done_btn").waitSeconds(2);
        phone.top(PromoActivity.class);
        phone.tap("go_back").waitSeconds(3);
        phone.top(HomeActivity.class);
        // Sync is checked in the local table: synced reads "1" and a server id is filled in, both
        // compared as the text that Runs.stored returns.
        assertEquals("1", Runs.stored("select synced from user_activity"));
        assertNotNull(Runs.stored("select server_id from user_activity"));

        // Logs out and replaces the phone, then logs in with the same email and password before
        // the run is looked for.
        LogoutHandler.doLogout();
        phone = new Phone(System.out);
        Accounts.logInOnScreen(phone, email, "secret123").waitSeconds(2);
        // Matching on both the rating and the notes means this passes only if the mood and the
        // notes both came back with the run.
        assertEquals("C25K", Runs.stored("select program_shortcode from user_activity where session_rating = '4' and session_notes = 'Easy legs'"));
        assertEquals("1", Runs.stored("select count(*) from user_activity_segment"));
    }

    @Test
    public void afterARunThePromoShowsTheNextProgramAndItsButtonsLeadOn() throws Exception {
        Runs.onHome(phone);
        freeRunTo(18.5210);
        phone.tap("summary_done_btn").waitSeconds(2);

        // the free C25K is held: the promo offers C25K_Pro
        phone.top(PromoActivity.class);
        // Header and program texts are joined with one space and compared as a single phrase.
        assertEquals("Elite 5k", phone.text("txt_header") + " " + phone.text("txt_program"));
        assertEquals("9 weeks", phone.text("weeks"));
        phone.tap("see_all_plans_button").waitSeconds(1);
        phone.top(GoProActivity.class);
        // from a promo, back leads home
        phone.back().waitSeconds(3);
        phone.top(HomeActivity.class);
    }

    @Test
    public void aRunFasterThanARunnerIsNotCountedAndTheUserIsToldEachTime() throws Exception {
        Runs.onHome(phone);
        // Two runs, each checked on its own: the notice must read "1 of 1" after each, so each
        // sync reports only the run it has just sent.
        for (int run = 0; run < 2; run++) {
            // 2 km in 6 seconds
            freeRunTo(18.5380);
            phone.tap("summary_done_btn").waitSeconds(2).tap("go_back").waitSeconds(3);
            phone.top(HomeActivity.class);
            // Without the cancelAll below, the second pass could find the first pass's notice and
            // succeed even if no new one were posted.
            assertEquals("1 of 1 synced runs looked like travel in a vehicle or were too fast, so they do not count toward your progress or challenges.",
                    notice("Runs not counted"));
            // the person clears the notice
            notifications().cancelAll();
        }
        // Both flagged runs stay in the table, marked with fraud_activity = 1, rather than being
        // dropped.
        assertEquals("2", Runs.stored("select count(*) from user_activity where fraud_activity = 1"));
    }

    @Test
    public void theSummaryIsSharedAsAPictureAndADiscardedRunIsGone() throws Exception {
        Runs.onHome(phone);
        freeRunTo(18.5210);

        phone.tap("summary_share_btn").waitSeconds(1);
        // Sharing opens a chooser; the newest intent in phone.outside is taken as that chooser,
        // and the real ACTION_SEND intent sits inside it under EXTRA_INTENT.
        Intent chooser = phone.outside.get(phone.outside.size() - 1);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The picture travels as a stream Uri.
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        // The shared text doubles as the failure message, so a mismatch shows what was actually
        // shared. 0.1 Km follows from the run of about 111 m made by freeRunTo(18.5210).
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Did 0.1 Km today in "));

        // Discarding and confirming must return home and leave no user_activity row behind.
        phone.tap("action_discord_session").tap("positive_click");
        phone.top(HomeActivity.class);
        assertEquals("0", Runs.stored("select count(*) from user_activity"));
    }

    @Test
    public void theSummaryMapMarksOnlyTheRunsStartAndStop() throws Exception {
        Runs.onHome(phone);
        freeRunTo(18.5210);

        SummaryActivity screen = phone.top(SummaryActivity.class);
        // The map is taken from the summary_map fragment of the screen on top.
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.summary_map)).getMap();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Exactly these two titles, in this order, and no others.
        assertEquals(Arrays.asList("Run Started", "Run Stopped"), titles);
    }
}
