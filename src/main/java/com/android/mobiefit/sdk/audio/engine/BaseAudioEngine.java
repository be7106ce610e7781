/*
 * Turns the current program, level, segment and activity state held by the MobiefitActivityManager
 * singleton into key/value criteria, asks AudioDAO for matching clips and appends them to the
 * shared AudioPlayer queue. Program and activity prompts are queued on the calling thread, while
 * segment prompts for a metric trigger run on an RxJava io thread. The engine keeps the last
 * distance, calorie, level-duration and segment-duration readings, so a trigger whose reading has
 * not changed queries with a zero or "NA" value instead of the number. A program shortcode
 * containing "W2W" marks a walk program; any other program is a run.
 */
package com.android.mobiefit.sdk.audio.engine;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.AudioDAO;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.model.internal.Audio;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAudioEngine {

    private static final String TAG = "BaseAudioEngine";
    /**
     * Last readings seen by triggerSegmentAudioRx, one per trigger kind. They are compared with
     * the new reading and then overwritten. Because they are instance fields, destroy() followed
     * by a new getInstance() starts them again from zero.
     */
    int prevDuration = 0;
    int prevLevelDuration = 0;
    int prevDistance = 0;
    int prevCalorie = 0;

    /**
     * Turns a quarter-mark index from the activity manager into a percentage, so mark 2 gives 50
     * and mark 3 gives 75.
     */
    private static final int QUARTER_PERCENT = 25;


    /**
     * fromCallable defers triggerSegmentAudioRx until subscribe(), and subscribeOn(io) runs it on
     * an io thread. This method therefore returns before any clip is queued, and the callable's
     * empty string is discarded.
     */
    public void triggerSegmentAudio(MobiefitActivityManager.AudioTrigger audioTrigger) {
        Single<String> audioSingle = Single.fromCallable(() -> {
            return this.triggerSegmentAudioRx(audioTrigger);
        });
        audioSingle.observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Queues activity-level clips on the calling thread and returns whether the last AudioDAO
     * query found any. A non-null callback replaces the player's callback, and a null one keeps
     * the current callback. For a recognised type two queries run, and only the second decides the
     * result.
     */
    public boolean triggerActivityAudio(GenericCallback<String> callback) {

        if (callback != null)
            AudioPlayer.getInstance().callback = callback;

        // Only these level shortcodes count as activity types. A null shortcode becomes "na" and
        // is treated like any other unknown one.
        List<String> activityTypes = Arrays.asList("Fartlek", "Interval", "Tempo", "Continous", "Easy", "Fast");
        String shortcode = MobiefitActivityManager.getInstance().getCurrentProgramLevel().shortcode != null ? MobiefitActivityManager.getInstance().getCurrentProgramLevel().shortcode : "na";
        String type = shortcode;

        if (!activityTypes.contains(type))
            type = "na";

        String status = "skipped";

        // A recognised shortcode such as "Tempo" gives type "Tempo" with status "na". An unlisted
        // one gives type "na" with status "skipped".
        if (activityTypes.contains(type))
            status = "na";

        Map<String, String> map = new HashMap<String, String>();
        map.put("level", "activity");
        map.put("type", type);
        map.put("previous_status", status);
        map.put("type_first_instance", MobiefitActivityManager.getInstance().isActivityTypeFirstInstance ? "1" : "0");

        // For walk programs, levels below 7 send their level number as segment_index, and level 7
        // and above send "0". The raw level shortcode overwrites type even when it is not in the
        // list, and type_first_instance becomes "na". Run programs carry no segment_index.
        if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode != null && MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode.contains("W2W")) {
            map.put("product_type", "walk");
            if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().level < 7) {
                map.put("segment_index", String.valueOf(MobiefitActivityManager.getInstance().getCurrentProgramLevel().level));
            } else
                map.put("segment_index", "0");

            map.put("type", shortcode);

            map.put("type_first_instance", "na");
        } else
            map.put("product_type", "run");
        List<Audio> audios = AudioDAO.get(map);

        for (Audio audio : audios) {
            AudioPlayer.getInstance().append(audio);
        }

        // The second query reuses the same map, so product_type and segment_index from the first
        // query remain. type and previous_status switch to "na" and "skipped", and
        // type_first_instance is read again from the manager, which undoes the walk "na". audios
        // is replaced, so only this query decides the return value.
        if (activityTypes.contains(type)) {
            map.put("level", "activity");

            map.put("type", "na");
            map.put("previous_status", "skipped");
            map.put("type_first_instance", MobiefitActivityManager.getInstance().isActivityTypeFirstInstance ? "1" : "0");
            audios = AudioDAO.get(map);
            for (Audio audio : audios) {
                AudioPlayer.getInstance().append(audio);
            }
        }
        return !audios.isEmpty();
    }


    /**
     * Queues program-level clips and returns nothing. For run programs, type is the shortcode with
     * its last four characters cut off when it contains "_Pro", but only on the first activity of
     * the program; otherwise it is "na".
     */
    public void triggerProgramAudio() {
        String shortcode = MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode != null ? MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode : "na";
        String type = shortcode;

        // strip the trailing "_Pro" suffix
        if (type.contains("_Pro"))
            type=type.substring(0,type.length()-4);

        if (!MobiefitActivityManager.getInstance().isFirstActivityInProgram)
            type = "na";

        Map<String, String> map = new HashMap<String, String>();
        map.put("level", "program");
        map.put("type", type);
        map.put("type_first_instance", MobiefitActivityManager.getInstance().isFirstActivityInProgram ? "1" : "0");

        // For walk programs, segment_index is set only below level 7. From level 7 on the key is
        // left out, unlike the activity query, which sends "0". type becomes the full program
        // shortcode whatever the first-activity flag says, and type_first_instance becomes "na".
        if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode != null && MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode.contains("W2W")) {
            map.put("product_type", "walk");

            if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().level < 7) {
                map.put("segment_index", String.valueOf(MobiefitActivityManager.getInstance().getCurrentProgramLevel().level));
            }

            map.put("type", shortcode);

            map.put("type_first_instance", "na");
        } else
            map.put("product_type", "run");

        List<Audio> audios = AudioDAO.get(map);

        for (Audio audio : audios) {
            AudioPlayer.getInstance().append(audio);
        }
    }

    /**
     * Builds the segment query from the previous, current and next segments and the current level,
     * then lets the trigger kind override keys. The current segment and current level are
     * dereferenced directly, so both must exist. A null previous or next segment maps to "na". The
     * returned string is always empty.
     */
    private String triggerSegmentAudioRx(MobiefitActivityManager.AudioTrigger audioTrigger) {
        // Segment shortcodes whose index 6 is sent as "na" in run programs.
        final List<String> segmentTypes = Arrays.asList("WARM_UP", "WALK", "COOL_DOWN");

        Map<String, String> map = new HashMap<>();
        map.put("level", "segment");
        map.put("type", MobiefitActivityManager.getInstance().getActiveProgramSegments().current.shortcode);
        map.put("metric", audioTrigger.name());
        // The default condition is an absolute amount done. The two duration cases may switch it
        // to "left" or "done_rel".
        map.put("metric_condition", "done_abs");
        // The previous segment's done flag becomes "done" or "skipped". With no previous segment,
        // both keys are "na".
        if (MobiefitActivityManager.getInstance().getActiveProgramSegments().previous != null) {
            map.put("previous_type", MobiefitActivityManager.getInstance().getActiveProgramSegments().previous.shortcode);
            map.put("previous_status", MobiefitActivityManager.getInstance().getActiveProgramSegments().previous.doneStatus ? "done" : "skipped");

        } else {
            map.put("previous_type", "na");
            map.put("previous_status", "na");
        }

        if (MobiefitActivityManager.getInstance().getActiveProgramSegments().next != null) {
            map.put("next_type", MobiefitActivityManager.getInstance().getActiveProgramSegments().next.shortcode);
        } else {
            map.put("next_type", "na");
        }



        map.put("type_first_instance", "na");
        map.put("activity_type", MobiefitActivityManager.getInstance().getCurrentProgramLevel().shortcode);

        if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode != null && MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode.contains("W2W")) {
            map.put("product_type", "walk");
            // For walk programs, segment_index is the level number, reset to "0" above level 6.
            // This is the same cutoff as the activity query's test for levels below 7.
            map.put("segment_index", Integer.toString(MobiefitActivityManager.getInstance().getCurrentProgramLevel().level));
            if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().level > 6)
                map.put("segment_index", "0");
        } else {
            map.put("product_type", "run");
            map.put("segment_index", Integer.toString(MobiefitActivityManager.getInstance().getCurrentSegmentIndex()));

            // For run programs, segment_index is the manager's current segment index, except that
            // a WARM_UP, WALK or COOL_DOWN segment at index 6 is sent as "na".
            if (MobiefitActivityManager.getInstance().getCurrentSegmentIndex() == 6 && segmentTypes.contains(MobiefitActivityManager.getInstance().getActiveProgramSegments().current.shortcode)) {
                map.put("segment_index", "na");
            }
        }

        switch (audioTrigger) {
            case distance:
                // The cast applies to the quotient, so a distance of 2350 becomes 2 and then 2000.
                // Float.toString turns it into "2000.0", and the value changes only when another
                // thousand is crossed.
                int current_distance = (int) (MobiefitActivityManager.getInstance().getCurrentUserActivity().distance / 1000) * 1000;
                map.put("metric_value", Float.toString(0));

                if (prevDistance != current_distance) {
                    map.put("metric_value", Float.toString(current_distance));
                }

                // Distance and calorie prompts clear every segment- and activity-specific key to
                // "na", so only the metric decides the match.
                map.put("type", "na");
                map.put("previous_type", "na");
                map.put("previous_status", "na");
                map.put("next_type", "na");
                map.put("segment_index", "na");
                map.put("activity_type", "na");

                // Updated after the comparison, so the next trigger within the same thousand sends
                // "0.0".
                prevDistance = current_distance;

                break;
            case calories:
                // Calories are cut to a whole number. A change of at least one whole unit since
                // the last trigger sends the new value; otherwise the value is "0".
                int current_calories = (int) MobiefitActivityManager.getInstance().getCurrentUserActivity().calories;
                Log.i("MbftAudioPlayer", "Calories: " + current_calories);
                map.put("metric_value", Integer.toString(0));


                if (prevCalorie != current_calories) {
                    map.put("metric_value", Integer.toString(current_calories));
                }


                map.put("type", "na");
                map.put("previous_type", "na");
                map.put("previous_status", "na");
                map.put("next_type", "na");
                map.put("segment_index", "na");
                map.put("activity_type", "na");

                prevCalorie = current_calories;

                break;
            case level_duration:
                int current_duration = MobiefitActivityManager.getInstance().getCurrentUserActivity().duration;

                Log.i("MbftAudioPlayer", "Activity duration: " + current_duration);
                // When the duration has not changed, both value and condition become "NA", so the
                // same absolute duration is not queried twice.
                if (prevLevelDuration == (current_duration)) {
                    map.put("metric_value", "NA");
                    map.put("metric_condition", "NA");
                    map.put("metric_value", "NA");
                } else {
                    // The later overrides replace the earlier ones: first the absolute duration,
                    // then the time left once past half-way, then a relative percentage. For
                    // example, with a goal of 1200, a duration of 900 and quarter mark 3, the
                    // value becomes "left" 300 and then "done_rel" 75.
                    map.put("metric_value", Integer.toString(MobiefitActivityManager.getInstance().getCurrentUserActivity().duration));

                    if (MobiefitActivityManager.getInstance().activityDurationCrossedHalfWayMark()) // fired every time, once half-way point is crossed
                    {
                        map.put("metric_condition", "left");
                        map.put("metric_value", Integer.toString(MobiefitActivityManager.getInstance().getCurrentProgramLevel().levelGoalDuration -
                                MobiefitActivityManager.getInstance().getCurrentUserActivity().duration));
                    }

                    int qtr_mark = MobiefitActivityManager.getInstance().activityDurationQuarterMark();

                    if (qtr_mark != 0)// using this logic to avoid playing anything for zero
                    {
                        int percentage = qtr_mark * QUARTER_PERCENT; // the 25% mark is not announced as a relative value
                        if (percentage != 25) {
                            map.put("metric_condition", "done_rel");
                            map.put("metric_value", Integer.toString(percentage));
                        }

                    }
                }
                prevLevelDuration = (current_duration);
                break;
            case duration:
                // Mirrors level_duration but uses the current segment's duration and goal. On
                // every change in a walk program it also queues the extra clips straight to the
                // player, before the clips from the main query.
                int current_seg_duration = MobiefitActivityManager.getInstance().getCurrentUserSegment().duration;

                Log.i("MbftAudioPlayer", "Segment duration: " + current_seg_duration);
                if (prevDuration == (current_seg_duration)) {
                    map.put("metric_value", "NA");
                    map.put("metric_condition", "NA");
                    map.put("metric_value", "NA");
                } else {
                    map.put("metric_value", Integer.toString(MobiefitActivityManager.getInstance().getCurrentUserSegment().duration));

                    if (MobiefitActivityManager.getInstance().segmentDurationCrossedHalfWayMark()) // fired every time, once half-way point is crossed
                    {
                        map.put("metric_condition", "left");
                        map.put("metric_value", Integer.toString(MobiefitActivityManager.getInstance().getActiveProgramSegments().current.goalDuration -
                                MobiefitActivityManager.getInstance().getCurrentUserSegment().duration));
                    }

                    int qtr_mark = MobiefitActivityManager.getInstance().segmentDurationQuarterMark();

                    if (qtr_mark != 0)// using this logic to avoid playing anything for zero
                    {
                        int percentage = qtr_mark * QUARTER_PERCENT; // the 25% mark is not announced as a relative value
                        if (percentage != 25) {
                            map.put("metric_condition", "done_rel");
                            map.put("metric_value", Integer.toString(percentage));
                        }

                    }

                    if (MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode != null && MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode.contains("W2W")) {
                        // Speed prompts and extra categories take the activity's elapsed time and
                        // its remaining time (level goal minus activity duration), not segment
                        // values. Each clip is appended only when the DAO returns one.
                        Audio walkSpeedPrompts = AudioDAO.getWalkSpeedPrompts(MobiefitActivityManager.getInstance().getCurrentUserActivity().duration,
                                (MobiefitActivityManager.getInstance().getCurrentProgramLevel().levelGoalDuration -
                                        MobiefitActivityManager.getInstance().getCurrentUserActivity().duration), MobiefitActivityManager.getInstance().getActiveProgramSegments().current.shortcode);
                        if (walkSpeedPrompts != null) {
                            AudioPlayer.getInstance().append(walkSpeedPrompts);
                        }

                        // Technique clips are chosen by level number and elapsed activity
                        // duration.
                        Audio walkTechnique = AudioDAO.getWalkTechnique(MobiefitActivityManager.getInstance().getCurrentProgramLevel().level, MobiefitActivityManager.getInstance().getCurrentUserActivity().duration);
                        if (walkTechnique != null) {
                            AudioPlayer.getInstance().append(walkTechnique);
                        }

                        Audio walkExtraAudioCategories = AudioDAO.getWalkExtraAudioCategories(MobiefitActivityManager.getInstance().getCurrentUserActivity().duration, (MobiefitActivityManager.getInstance().getCurrentProgramLevel().levelGoalDuration -
                                MobiefitActivityManager.getInstance().getCurrentUserActivity().duration), MobiefitActivityManager.getInstance().getCurrentProgramLevel().level,
                                MobiefitActivityManager.getInstance().getCurrentProgramLevel().program.shortcode);
                        if (walkExtraAudioCategories != null) {
                            AudioPlayer.getInstance().append(walkExtraAudioCategories);
                        }
                    }

                }
                // Stored after both branches, so an unchanged reading on the next trigger takes
                // the "NA" path.
                prevDuration = (current_seg_duration);
                break;
            case reps:
                // Reps have no change check, so every trigger sends the current rep count.
                map.put("metric_value", Integer.toString(MobiefitActivityManager.getInstance().getCurrentUserSegment().repCount));
                break;
            default:
                // Any other trigger kind sends the current segment duration with condition
                // "done_abs".
                map.put("metric_value", Integer.toString(MobiefitActivityManager.getInstance().getCurrentUserSegment().duration));
                break;
        }

        List<Audio> audios = AudioDAO.get(map);

        for (Audio audio : audios) {
            // Filters clips by their misc tag. Treadmill clips play only in the matching treadmill
            // mode, gps clips only when GPS is off, and music clips only when the system reports
            // no music playing. Weight clips are dropped, and any other tag plays.
            switch (audio.misc) {
                case "treadmill_off":
                    if (!MobiefitActivityManager.getInstance().getCurrentUserActivity().treadmillMode) {
                        AudioPlayer.getInstance().append(audio);
                    }
                    break;
                case "treadmill_on":
                    if (MobiefitActivityManager.getInstance().getCurrentUserActivity().treadmillMode) {
                        AudioPlayer.getInstance().append(audio);
                    }
                    break;
                case "weight":
                    break;
                case "gps":
                    if (!MobiefitActivityManager.getInstance().getCurrentUserActivity().gpsEnabled) {
                        AudioPlayer.getInstance().append(audio);
                    }
                    break;
                case "music":
                    // Checks the platform AudioManager from the application context at the moment
                    // of filtering, so music started later does not remove clips already queued.
                    if (!((AudioManager) MobieFitSdkApplication.singleton().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()) {
                        AudioPlayer.getInstance().append(audio);
                    }
                    break;
                default:

                    AudioPlayer.getInstance().append(audio);
            }

        }

        return "";
    }

    /**
     * pause, resume and stop all act on the shared player singleton, so they affect clips queued
     * by any engine.
     */
    public void pause() {
        AudioPlayer.getInstance().pause();
    }

    public void resume() {
        AudioPlayer.getInstance().resume();
    }

    public void stop() {
        AudioPlayer.getInstance().stop();
    }

    /**
     * Subclasses clear their singleton here, so the next getInstance() builds a new engine whose
     * stored readings start at zero.
     */
    public abstract void destroy();
}
