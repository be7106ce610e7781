/*
 * Queries the audio cue table through AudioDAO.get with the same key-value maps the run engine
 * builds. It checks which cues come back for segment, kilometre, program and activity moments.
 * Each match is flattened to "path misc", so one list comparison checks both fields, the number of
 * matches and their order.
 */
package com.prirevio.prototyze.audio;

import com.android.mobiefit.sdk.dao.AudioDAO;
import com.android.mobiefit.sdk.model.internal.Audio;
import com.prirevio.prototyze.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The audio rules a new install loads from assets/audio_rules/firstrun.csv, asked the way the run
 * engine asks them (BaseAudioEngine): which cue each moment of a session gets.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRulesTest {

    private final Phone phone = new Phone(System.out);

    /** A segment moment as triggerSegmentAudioRx builds it for a run program. */
    private static Map<String, String> segment(String type, String metric, String value, String condition) {
        // Every key the lookup reads is filled in, describing a run segment between a warm-up and
        // a walk; tests override single entries.
        Map<String, String> map = new HashMap<>();
        map.put("level", "segment");
        map.put("type", type);
        map.put("metric", metric);
        map.put("metric_value", value);
        map.put("metric_condition", condition);
        map.put("previous_type", "WARM_UP");
        map.put("previous_status", "done");
        map.put("next_type", "WALK");
        map.put("type_first_instance", "na");
        map.put("activity_type", "W1D1");
        map.put("product_type", "run");
        map.put("segment_index", "1");
        return map;
    }

    private static List<String> cues(Map<String, String> query) {
        // Keeps the order in which the DAO returns matches, so the assertions also catch reordered
        // or duplicated cues.
        List<String> paths = new ArrayList<>();
        for (Audio audio : AudioDAO.get(query)) {
            paths.add(audio.path + " " + audio.misc);
        }
        return paths;
    }

    @Test
    public void aSegmentIsAnnouncedAtItsStartHalfwayAndFiveSecondsBeforeItsEnd() {
        // A rule on an absolute duration answers only that exact value: second 1 plays the start
        // cue, and second 2 matches nothing.
        assertEquals(Arrays.asList("common/segments/run na"), cues(segment("RUN", "duration", "1", "done_abs")));
        assertEquals(Arrays.asList(), cues(segment("RUN", "duration", "2", "done_abs")));
        // done_rel is read as a percentage done, so 50 is halfway; "left" counts what remains, so
        // 5 is five seconds before the end.
        assertEquals(Arrays.asList("common/halfway na"), cues(segment("RUN", "duration", "50", "done_rel")));
        assertEquals(Arrays.asList("common/five_seconds_left na"), cues(segment("RUN", "duration", "5", "left")));
        // an unchanged second is asked as "NA" and gets nothing
        assertEquals(Arrays.asList(), cues(segment("RUN", "duration", "NA", "NA")));
        // The same 50 percent on level_duration selects the whole-session cue instead of the
        // segment cue.
        assertEquals(Arrays.asList("common/session_halfway na"), cues(segment("RUN", "level_duration", "50", "done_rel")));
    }

    @Test
    public void eachNewKilometreIsAnnouncedOnceAndTheSessionOpensWithItsWelcome() {
        Map<String, String> distance = segment("na", "distance", "2000.0", "done_abs");
        // The segment context keys are set to "na", so only the distance value decides the match.
        for (String key : Arrays.asList("previous_type", "previous_status", "next_type", "segment_index", "activity_type")) {
            distance.put(key, "na");
        }
        assertEquals(Arrays.asList("common/distance/2km na"), cues(distance));
        // A distance of 0.0 matches no rule, so the session start announces no kilometre.
        distance.put("metric_value", "0.0");
        assertEquals(Arrays.asList(), cues(distance));

        Map<String, String> program = new HashMap<>();
        program.put("level", "program");
        program.put("type", "C25K");
        // The welcome matches with a program type and the first-instance flag "1"; with "na" and
        // "0" nothing matches.
        program.put("type_first_instance", "1");
        program.put("product_type", "run");
        assertEquals(Arrays.asList("common/welcome na"), cues(program));
        program.put("type", "na");
        program.put("type_first_instance", "0");
        assertEquals(Arrays.asList(), cues(program));

        Map<String, String> activity = new HashMap<>();
        activity.put("level", "activity");
        activity.put("type", "na");
        // An activity moment whose previous status is skipped still gets the session start cue.
        activity.put("previous_status", "skipped");
        activity.put("type_first_instance", "0");
        activity.put("product_type", "run");
        assertEquals(Arrays.asList("common/session_start na"), cues(activity));
    }
}
