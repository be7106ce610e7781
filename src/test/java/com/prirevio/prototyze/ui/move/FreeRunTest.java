/*
 * Robolectric tests of free runs. Each test reaches home through Runs.onHome, opens Free run from
 * the drawer, and feeds GPS fixes with phone.fix while fastForward moves the clock on. The asserts
 * read the run screen, its notification actions, the summary, the map and the stored rows.
 * meters() and seconds() give expected values: the distance between two fixes on one meridian, and
 * a clock string turned into seconds.
 */
package com.prirevio.prototyze.ui.move;

import android.location.Location;

import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.utils.Utilities;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.summary.SummaryActivity;
import com.prirevio.prototyze.utils.CommonUtilities;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Free runs from the home drawer: setup, countdown, the run screen fed by GPS fixes, its
 * notification, the map, and what a crash or a mock location leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeRunTest {

    private final Phone phone = new Phone(System.out);

    /**
     * Both points share longitude 73.85, so the result is the north-south distance.
     * distanceBetween writes it in metres into result[0].
     */
    private static float meters(double lat1, double lat2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, 73.85, lat2, 73.85, result);
        return result[0];
    }

    /** Seconds shown by a "hh:mm:ss" or "mm:ss" clock. */
    static int seconds(String clock) {
        // Each part multiplies the running total by 60 and adds itself: "1:02:03" gives (1·60 +
        // 2)·60 + 3 = 3723, and "02:30" gives 150. A part that is not a number throws
        // NumberFormatException.
        int total = 0;
        for (String part : clock.split(":")) {
            total = total * 60 + Integer.parseInt(part);
        }
        return total;
    }

    @Test
    public void aFreeRunTracksTimeDistancePaceAndCaloriesToTheSummary() throws Exception {
        Runs.onHome(phone);
        phone.drawer().tap("Free run").waitSeconds(1);
        phone.top(RunSetupActivity.class);
        // Ticking dont_show_checkbox and confirming stores the skip, which the end of this test
        // checks.
        phone.tap("dont_show_checkbox").tap("positive_click").tap("begin_button");
        phone.top(JustRunMoveActivity.class);

        // The clock may already show some seconds, so every later expectation is relative to
        // start.
        int start = seconds(phone.text("chronometer"));
        // Fixes 0.0019° of latitude apart are each about 211 m, so the total is about 0.42 km,
        // shown as "0.4".
        phone.fix(18.5200, 73.85).fastForward(60).fix(18.5219, 73.85).fastForward(60).fix(18.5238, 73.85);
        float km = (meters(18.5200, 18.5219) + meters(18.5219, 18.5238)) / 1000;
        // The two fastForward(60) calls add 120 s, because the clock ran the whole time.
        assertEquals(start + 120, seconds(phone.text("chronometer")));
        assertEquals("0.4", phone.text("move_distance"));
        // whole minutes run over the kilometres, shown from 100 m on
        assertEquals(String.format("%.1f", (start + 120) / 60 / km), phone.text("move_pace"));
        // The expected calories come from the SDK's getSpentCalories with km and the fixed
        // arguments 0 and 60, formatted to one decimal.
        assertEquals(String.format("%.1f", Utilities.getSpentCalories(km, 0, 60)), phone.text("move_calorie"));

        // paused, from the screen or the notification, the clock stands; resumed, it runs on
        phone.tap("move_play_pause").fastForward(30);
        assertEquals(start + 120, seconds(phone.text("chronometer")));
        phone.tap("move_play_pause").fastForward(10);
        int resumed = seconds(phone.text("chronometer"));
        // The 30 s paused add nothing and the 10 s running add 10, so the clock reads start + 130,
        // with one second allowed for rounding.
        assertTrue(resumed >= start + 130 && resumed <= start + 131);
        phone.notificationAction("Pause").fastForward(30);
        assertEquals(resumed, seconds(phone.text("chronometer")));
        phone.notificationAction("Resume").fastForward(5);
        int end = seconds(phone.text("chronometer"));
        assertTrue(end >= resumed + 5 && end <= resumed + 6);

        phone.notificationAction("Stop").tap("positive_click");
        phone.top(SummaryActivity.class);
        assertEquals("0.4", phone.text("summary_metric_distance"));
        assertEquals(end, seconds(phone.text("summary_metric_duration")));
        // The summary pace divides fractional minutes by km rounded to two decimals and shows two
        // decimals, unlike the run screen's whole minutes.
        assertEquals(String.format("%.02f", end / 60f / CommonUtilities.round(km, 2)), phone.text("summary_metric_pace"));
        assertEquals(String.format("%.1f", Utilities.getSpentCalories(km, 0, 60)), phone.text("summary_metric_calories"));

        // the setup screen stays skipped
        phone.tap("summary_done_btn").waitSeconds(2).tap("go_back").waitSeconds(1);
        phone.top(HomeActivity.class);
        phone.drawer().tap("Free run").waitSeconds(1);
        phone.top(JustRunMoveActivity.class);
    }

    @Test
    public void theWayCoveredWhilePausedIsNotCountedAfterResuming() throws Exception {
        Runs.onHome(phone);
        phone.drawer().tap("Free run").waitSeconds(1).tap("begin_button");
        phone.fix(18.5200, 73.85).fastForward(6).fix(18.5219, 73.85).fastForward(6);
        // Two fixes about 211 m apart show as "0.2".
        assertEquals("0.2", phone.text("move_distance"));

        // the runner walks 2 km with the run paused, then resumes and runs 11 m
        phone.tap("move_play_pause").fastForward(6).fix(18.5400, 73.85).fastForward(6);
        phone.tap("move_play_pause").fastForward(6).fix(18.5401, 73.85).fastForward(6);
        // The 2 km covered while paused is dropped. The 11 m after resuming brings about 0.211 km
        // to about 0.222 km, still "0.2" at one decimal.
        assertEquals("0.2", phone.text("move_distance"));
    }

    @Test
    public void pausedOnTheScreenTheNotificationsPauseKeepsTheRunPaused() throws Exception {
        Runs.onHome(phone);
        phone.drawer().tap("Free run").waitSeconds(1).tap("begin_button");
        phone.fix(18.5200, 73.85).fastForward(10);
        phone.tap("move_play_pause");
        int paused = seconds(phone.text("chronometer"));
        // The notification's Pause on a run already paused must not set it running again.
        phone.notificationAction("Pause").fastForward(30);
        assertEquals(paused, seconds(phone.text("chronometer")));
    }

    @Test
    public void theMapDrawsTheTrailOfTheFixes() throws Exception {
        Runs.onHome(phone);
        phone.drawer().tap("Free run").waitSeconds(1).tap("begin_button");
        // the first fix only places the runner; the trail starts with the next
        phone.fix(18.5200, 73.85).fastForward(6).fix(18.5210, 73.85).fastForward(6).fix(18.5220, 73.85).fastForward(6);

        phone.tap("locationBtnView");
        MapActivity screen = phone.top(MapActivity.class);
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // After three fixes, the first polyline holds two points, and the first marker sits at the
        // second fix's latitude.
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        assertEquals(18.5210, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        phone.fix(18.5230, 73.85).fastForward(6);
        // A fix sent while the map is open must become the third point of the last polyline;
        // reading the last one still works if the map drew a new polyline.
        List<LatLng> trail = map.getPolylines().get(map.getPolylines().size() - 1).getPoints();
        assertEquals(3, trail.size());
        assertEquals(18.5230, trail.get(2).latitude, 1e-9);
        // The on-screen clock must match the duration held by the SDK's current user activity.
        assertEquals(MobiefitActivityManager.getInstance().getCurrentUserActivity().duration, seconds(phone.text("chronometer")));

        phone.tap("mapClose");
        phone.top(JustRunMoveActivity.class);
    }

    @Test
    public void aFixFromAMockLocationAppEndsTheRunUnsaved() throws Exception {
        Runs.onHome(phone);
        phone.drawer().tap("Free run").waitSeconds(1).tap("begin_button");
        phone.fix(18.5200, 73.85).fastForward(6).mockFix(18.5210, 73.85);

        assertEquals("Mock location detected", phone.text("title_dialog"));
        phone.tap("positive_click");
        phone.top(HomeActivity.class);
        // Runs.stored runs the SQL query, and "0" means that no user_activity row was saved for
        // the ended run.
        assertEquals("0", Runs.stored("select count(*) from user_activity"));
    }

    @Test
    public void aRunCutShortByACrashResumesWhereItWasSaved() throws Exception {
        Runs.onHome(phone);
        phone.drawer().tap("Free run").waitSeconds(1).tap("begin_button");
        // The second fix is followed by 70 s, so the segment saved at one minute lags the screen
        // by about 10 s.
        phone.fix(18.5200, 73.85).fastForward(6).fix(18.5220, 73.85).fastForward(70);
        String distance = phone.text("move_distance");

        // the app's process dies mid-run; its segment was last saved at one minute
        phone.restart().waitSeconds(6);
        phone.drawer().tap("Free run").waitSeconds(1);
        assertEquals("Resume", phone.text("positive_click"));
        phone.tap("positive_click");

        phone.top(JustRunMoveActivity.class);
        assertEquals(distance, phone.text("move_distance"));
        phone.fastForward(5);
        int clock = seconds(phone.text("chronometer"));
        // The run resumes from the saved 60 s, and fastForward(5) brings it to 65; up to 67 is
        // allowed for the waits.
        assertTrue(String.valueOf(clock), clock >= 65 && clock <= 67);
    }
}
