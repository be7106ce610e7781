/*
 * Drives one C25K session from end to end through the shared Runs steps and the Phone helper. It
 * covers the run setup screen, the move screen's segment labels, cue playback, GPS distance,
 * treadmill mode, the lock and the skip buttons. The level then ends by itself on the summary
 * screen, and the test checks that it is stored as done. The second test checks that a pause on
 * the screen and then a pause from the notification leave the elapsed time frozen. Runs.onHome
 * must come before Runs.withProgram, because the program is chosen from the home screen of a
 * logged-in user.
 */
package com.prirevio.prototyze.ui.move;

import android.view.View;

import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.summary.SummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A session of the chosen program, from the train tab: the level's segments with the coach's
 * cues, distance from GPS fixes, treadmill and lock, until the level is done.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramSessionTest {

    private final Phone phone = new Phone(System.out);

    /**
     * Common cue folder for the English gulpanag trainer; each expected cue path is built from it,
     * and segment names are cut out by stripping it plus "segments/".
     */
    private static final String CUES = "english_firstrun/gulpanag/common/";

    @Test
    public void aSessionRunsTheLevelsSegmentsWithCuesAndMarksTheLevelDone() throws Exception {
        Runs.onHome(phone);
        Runs.withProgram(phone);
        phone.tap("go_to_move_screen").waitSeconds(1);
        phone.top(RunSetupActivity.class);
        // the coach's welcome plays before the clock starts
        phone.tap("begin_button").fastForward(3);
        phone.top(MoveActivity.class);
        assertEquals("SEGMENT 1/7", phone.text("move_segment_count_details"));
        assertEquals("Warm up 05:00 min", phone.text("move_current_segment_details"));
        assertEquals(Arrays.asList(CUES + "welcome.mp3", CUES + "session_start.mp3", CUES + "segments/warm_up.mp3"), phone.played);

        // Two fixes 0.001 degrees of latitude apart are about 111 m, which shows as 0.1 km.
        phone.fix(18.5200, 73.85).fastForward(6).fix(18.5210, 73.85).fastForward(6);
        assertEquals("0.1", phone.text("move_distance"));
        // on a treadmill, fixes add no distance
        phone.tap("treadmill").tap("positive_click").fix(18.5250, 73.85).fastForward(6);
        assertEquals("0.1", phone.text("move_distance"));

        // locked, the controls hide until unlocked
        phone.tap("lockBtnView").fastForward(1);
        // A null find shows that the next button is gone from the view tree while locked; tapping
        // lockedBtn unlocks, so the next tap can reach the button again.
        assertNull(phone.find("nextBtnView"));
        phone.tap("lockedBtn").fastForward(1);

        phone.tap("nextBtnView").fastForward(2);
        assertEquals("SEGMENT 2/7", phone.text("move_segment_count_details"));
        assertEquals("Low intensity jog 01:00 min", phone.text("move_current_segment_details"));
        phone.tap("prevBtnView").fastForward(2);
        assertEquals("SEGMENT 1/7", phone.text("move_segment_count_details"));

        // the level runs out on its own: warm up, three jogs with walks between, cool down
        phone.played.clear();
        // Clearing the list first leaves only cues played from here on; the 1000 simulated seconds
        // must carry the level through to its summary.
        phone.fastForward(1000);
        phone.top(SummaryActivity.class);
        List<String> starts = new ArrayList<>();
        for (String cue : phone.played) {
            if (cue.startsWith(CUES + "segments/")) {
                // Keeps only the file name, so CUES + "segments/walk.mp3" becomes "walk.mp3".
                starts.add(cue.substring(CUES.length() + "segments/".length()));
            }
        }
        // The six names are segments 2 to 7 in order; together with the warm up they make the
        // seven counted in "SEGMENT 1/7".
        assertEquals(Arrays.asList("low_intensity_jog.mp3", "walk.mp3", "low_intensity_jog.mp3", "walk.mp3", "low_intensity_jog.mp3", "cool_down.mp3"), starts);
        assertTrue(phone.played.containsAll(Arrays.asList(CUES + "halfway.mp3", CUES + "five_seconds_left.mp3", CUES + "session_halfway.mp3")));
        // Runs.stored returns the first column of the first row, so this is level 1's status in
        // the C25K program, and the next line reads the first user_activity row's done flag.
        assertEquals("done", Runs.stored("select user_status from program_level where level = 1 and program_id = (select _id from program where shortcode = 'C25K')"));
        assertEquals("1", Runs.stored("select done_status from user_activity"));
    }

    @Test
    public void pausedOnTheScreenTheNotificationsPauseKeepsTheSessionPaused() throws Exception {
        Runs.onHome(phone);
        Runs.withProgram(phone);
        phone.tap("go_to_move_screen").waitSeconds(1).tap("begin_button").fastForward(10);
        phone.top(MoveActivity.class);
        phone.tap("move_play_pause");
        // Captured after the on-screen pause; if the notification's Pause resumed the session, the
        // 30 further seconds would change it.
        String paused = phone.text("elapsedTime");
        phone.notificationAction("Pause").fastForward(30);
        assertEquals(paused, phone.text("elapsedTime"));
    }
}
