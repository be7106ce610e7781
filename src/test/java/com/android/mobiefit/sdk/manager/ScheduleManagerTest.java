/*
 * Checks the schedule that ScheduleManager computes for the sample program C25K_TEST with three
 * preferred days, two days apart starting today. It covers the starting level, session dates, the
 * filler entries between sessions, and the rule for when a calibration run is needed. setUp must
 * run in order: segment types are loaded and waited on, the program is persisted from JSON and
 * activated, then the preferred days are stored. schedule() expects getSchedule to call back
 * before returning.
 */
package com.android.mobiefit.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.mobiefit.sdk.SdkTestSupport;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.manager.helpers.ProgramManagerHelper;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.Schedule;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The schedule of the active program, computed from the user's preferred days.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleManagerTest {

    private static final String PROGRAM = "C25K_TEST";

    /**
     * For example, today 1 gives preferred days 1, 3 and 5; the % 7 keeps the later two within a
     * week's numbering.
     */
    private final int today = DateTimeUtility.getCurrentDayOfWeek();
    /** Today and every other day after it: today, +2, +4. */
    private final List<Integer> preferredDays = Arrays.asList(today, (today + 2) % 7, (today + 4) % 7);

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUpSdk();
        SdkTestSupport.clearDatabase();
        // blockingGet waits until the segment types are stored, before the program is persisted.
        ProgramManager.getInstance().loadSegmentTypesAndPersist().blockingGet();
        ProgramManagerHelper.persistLocalProgram(SdkTestSupport.readJson("/programs/c25k_sample.json"));
        ProgramDAO.activateProgram(PROGRAM);
        // persistPreferredDays takes an int array, so the boxed list is copied.
        int[] days = new int[preferredDays.size()];
        for (int i = 0; i < days.length; i++) {
            days[i] = preferredDays.get(i);
        }
        ProgramManagerHelper.persistPreferredDays(days, 25200, PROGRAM);
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDownSdk();
    }

    private Schedule schedule() {
        // A one-element array lets the anonymous callback hand its result out; a failure throws
        // from inside the callback.
        final Schedule[] result = new Schedule[1];
        ScheduleManager.getSchedule(new GenericCallback<Schedule>() {
            @Override
            public void onRequestSuccess(Schedule schedule) {
                result[0] = schedule;
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                throw new AssertionError(errorMessage, error);
            }
        });
        // Fails if getSchedule returned without calling back on this thread.
        assertNotNull(result[0]);
        return result[0];
    }

    @Test
    public void newUserStartsAtTheFirstLevel() {
        assertEquals(1, schedule().currentLevel);
    }

    @Test
    public void levelsFallOnPreferredDaysFromToday() {
        List<ProgramLevel> sessions = new ArrayList<>();
        for (ProgramLevel entry : schedule().levels) {
            // Entries with id 0 are filler days, so only entries with a positive id are real
            // sessions.
            if (entry.id > 0) {
                sessions.add(entry);
            }
        }

        assertEquals(3, sessions.size());
        Date midnight = DateTimeUtility.dateToFormatDate(new Date());
        for (int i = 0; i < sessions.size(); i++) {
            ProgramLevel session = sessions.get(i);
            assertEquals(i + 1, session.level);
            // Session i falls i × 2 days after today's midnight: 0, 2 and 4 days, matching the
            // preferred days.
            assertEquals(i * 2, DateTimeUtility.getDiffDays(midnight, session.scheduleDate));
            assertTrue(preferredDays.contains(DateTimeUtility.getDayOfWeek(session.scheduleDate)));
        }
    }

    @Test
    public void daysBetweenSessionsAreFilledWithTheComingLevel() {
        List<ProgramLevel> entries = schedule().levels;

        // today: level 1, then a free day waiting for level 2, level 2, a free day, level 3
        assertEquals(5, entries.size());
        // Index 1 is the filler day between levels 1 and 2, and it carries the coming level 2;
        // index 3 likewise carries level 3.
        assertEquals(0, entries.get(1).id);
        assertEquals(2, entries.get(1).level);
        assertEquals(0, entries.get(3).id);
        assertEquals(3, entries.get(3).level);
    }

    @Test
    public void aCalibrationRunIsNeededOnlyAfterMoreThanAWeekWithoutARun() {
        // A finished run seven days ago still counts as recent; clearing between the checks keeps
        // that row from also counting for eight days.
        doneDaysAgo(7);
        assertFalse(ScheduleManager.isCalibrationTestNeededSynchronous());
        SdkTestSupport.clearDatabase();
        doneDaysAgo(8);
        assertTrue(ScheduleManager.isCalibrationTestNeededSynchronous());
    }

    private static void doneDaysAgo(int days) {
        // The timestamp is written as ISO 8601 in UTC, with a literal Z, into the row.
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        android.content.ContentValues run = new android.content.ContentValues();
        run.put("program_shortcode", PROGRAM);
        run.put("level", 1);
        run.put("done_status", 1);
        // 3600_000L makes the product long; 8 days gives 8 × 24 × 3,600,000 = 691,200,000 ms.
        run.put("timestamp", iso.format(new Date(System.currentTimeMillis() - days * 24 * 3600_000L)));
        // The row goes straight into user_activity, without the model class; insertOrThrow fails
        // the test if the insert is rejected.
        com.android.mobiefit.sdk.db.MobiefitDBWrapper.instance.getWritableDB().insertOrThrow("user_activity", null, run);
    }
}
