/*
 * Seeds user_activity and user_activity_segment rows plus one wearable record, then checks
 * UserProfileDao's totals, best run and weekly distance series. Monday holds a free run, a
 * wearable run added through persistWearableData and a daily_steps row. Today holds a two-segment
 * C25K session and a second free run. Every expected figure is a sum over those rows with the
 * daily_steps row left out. The weekly test builds its expected map one day at a time from this
 * week's Monday to today.
 */
package com.android.mobiefit.sdk.dao;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.android.mobiefit.sdk.SdkTestSupport;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.model.internal.ProfileGraph;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's figures over stored sessions: totals, the best run and this week's distance per
 * day, with step-tracking rows left out and wearable activities counted.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileDaoTest {

    /**
     * stamp writes the rows' timestamps; day gives the yyyy-MM-dd key that weekly entries are
     * compared by.
     */
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Monday of the current week (first at 9:00, later at 18:00) and today at 00:30; only their
     * dates matter to the weekly test.
     */
    private Calendar monday;
    private Calendar today;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUpSdk();
        SdkTestSupport.clearDatabase();
        monday = Calendar.getInstance();
        // Setting DAY_OF_WEEK to MONDAY on a Sunday would move forward when weeks start on Sunday.
        // Stepping back to Saturday first keeps it in the past: from Sunday the 14th it lands on
        // Monday the 8th under either week start.
        if (monday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            monday.add(Calendar.DATE, -1);
        }
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 9);
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        // Early in the day, so the seeded times of "today" are never in the future.
        today.set(Calendar.MINUTE, 30);

        // Monday: a free run, a wearable run and a day of steps (not a run)
        activity("freerun", null, monday, new double[]{2000, 600, 100});
        // The wearable and step rows get 18:00, apart from the 9:00 free run.
        monday.set(Calendar.HOUR_OF_DAY, 18);
        // Counts as a run: distance 3000, active_time 1500 and active_calories 180 enter the
        // totals.
        UserProfileDao.persistWearableData(new JsonParser().parse("{\"data\":[{\"activity_type\":\"running\",\"start_time\":\""
                + stamp.format(monday.getTime()) + "\",\"source\":\"bandone\",\"active_time\":1500,\"distance\":3000,\"steps\":3800,"
                + "\"active_calories\":180}]}"));
        // The level "daily_steps" marks step tracking; its 5000 / 3600 / 250 must appear in no
        // figure.
        activity("run_googlefit", "daily_steps", monday, new double[]{5000, 3600, 250});
        // today: a program session of two segments and a free run
        activity("C25K", null, today, new double[]{3500, 1200, 210}, new double[]{500, 300, 30});
        // Ten minutes later, so the free run's timestamps differ from the session's (session
        // segments sit at +1 s and +2 s).
        today.add(Calendar.MINUTE, 10);
        activity("freerun", null, today, new double[]{1500, 480, 90});
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDownSdk();
    }

    @Test
    public void totalsCountRunsAndWearablesButNotStepTracking() {
        HashMap<String, Float> totals = UserProfileDao.getTotalRunDetails();

        // Distance is 2000 + 3000 + 3500 + 500 + 1500 = 10500, duration is 600 + 1500 + 1200 + 300
        // + 480 = 4080 and calories are 100 + 180 + 210 + 30 + 90 = 610.
        assertEquals(10500f, totals.get("distance"), 0.01f);
        assertEquals(4080f, totals.get("duration"), 0.01f);
        assertEquals(610f, totals.get("calorie"), 0.01f);
    }

    @Test
    public void theBestRunIsTheLongestDistanceWithItsOwnDuration() {
        HashMap<String, Float> best = UserProfileDao.getBestRunDetails();

        // 3500 is the larger C25K segment, not the session sum of 4000, and 1200 is that segment's
        // duration. The best run is therefore one segment row with its own duration, and the steps
        // row's 5000 is ignored.
        assertEquals(3500f, best.get("distance"), 0.01f);
        assertEquals(1200f, best.get("duration"), 0.01f);
    }

    @Test
    public void theWeekHasOneEntryPerDayFromMondayToTheLastRun() {
        List<ProfileGraph> week = UserProfileDao.getWeeklyRunDetails();

        Map<String, Float> expected = new LinkedHashMap<>();
        Calendar d = (Calendar) monday.clone();
        // Fills every day before today with 0; when today is Monday the loop runs zero times.
        while (!day.format(d.getTime()).equals(day.format(today.getTime()))) {
            expected.put(day.format(d.getTime()), 0f);
            d.add(Calendar.DATE, 1);
        }
        expected.put(day.format(today.getTime()), 0f);
        // Monday is 2000 (free run) + 3000 (wearable) = 5000, with the steps row left out.
        expected.put(day.format(monday.getTime()), 5000f);
        // Today adds 3500 + 500 + 1500 = 5500. When today is Monday both keys match: 0, then 5000,
        // then 10500 in a single entry.
        expected.put(day.format(today.getTime()), expected.get(day.format(today.getTime())) + 5500f);
        List<String> days = new ArrayList<>();
        for (ProfileGraph entry : week) {
            days.add(entry.getDate());
            // The date is the assertion message, so a failure names the day.
            assertEquals(entry.getDate(), expected.get(entry.getDate()), entry.getDistance(), 0.01f);
        }
        // LinkedHashMap keeps each key where it was first put, so this also checks order: Monday
        // first, today last, no gaps.
        assertEquals(new ArrayList<>(expected.keySet()), days);
    }

    @Test
    public void theWeekStartsOnMondayWhereTheLocaleStartsWeeksOnMonday() {
        Locale old = Locale.getDefault();
        // Only getWeeklyRunDetails runs under the UK locale, because setUp built the calendars
        // earlier; finally restores the default for other tests.
        Locale.setDefault(Locale.UK);
        try {
            theWeekHasOneEntryPerDayFromMondayToTheLastRun();
        } finally {
            Locale.setDefault(old);
        }
    }

    /** A finished activity with one segment per {distance, seconds, kcal}, a second apart (timestamps are unique). */
    private void activity(String program, String level, Calendar when, double[]... segments) {
        ContentValues row = new ContentValues();
        row.put("program_shortcode", program);
        row.put("level_shortcode", level);
        row.put("done_status", 1);
        row.put("timestamp", stamp.format(when.getTime()));
        // The new row id links the segment rows below to this activity.
        long id = MobiefitDBWrapper.instance.getWritableDB().insert("user_activity", null, row);
        Calendar at = (Calendar) when.clone();
        for (double[] segment : segments) {
            // Each segment gets a time one second later than the one before it, starting one
            // second after the activity's own timestamp.
            at.add(Calendar.SECOND, 1);
            ContentValues part = new ContentValues();
            part.put("user_activity_id", id);
            part.put("distance", segment[0]);
            // Duration is stored as a whole number; distance and calories keep their doubles.
            part.put("duration", (int) segment[1]);
            part.put("calorie", segment[2]);
            part.put("timestamp", stamp.format(at.getTime()));
            MobiefitDBWrapper.instance.getWritableDB().insert("user_activity_segment", null, part);
        }
    }
}
