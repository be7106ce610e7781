/*
 * Stores the c25k_sample.json fixture through ProgramManagerHelper.persistLocalProgram and reads
 * it back with ProgramDAO. setUp loads and persists the segment types first, then the program, on
 * an emptied database. The tests expect three levels numbered 1 to 3 and a REST_DAY row that is
 * reachable only through getRestDayLevelData. They also expect the third level's segments in
 * fixture order with their goals, and a single copy after the fixture is stored twice.
 */
package com.android.mobiefit.sdk.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;

import com.android.mobiefit.sdk.SdkTestSupport;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.helpers.ProgramManagerHelper;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A program JSON stored through the SDK's program path reads back with its levels and segments.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramPersistenceTest {

    /**
     * The program shortcode inside the fixture, used by every lookup below.
     */
    private static final String PROGRAM = "C25K_TEST";

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.setUpSdk();
        SdkTestSupport.clearDatabase();
        // blockingGet waits for the Single and rethrows its error, so a failed load stops setUp
        // before the program is stored.
        ProgramManager.getInstance().loadSegmentTypesAndPersist().blockingGet();
        ProgramManagerHelper.persistLocalProgram(SdkTestSupport.readJson("/programs/c25k_sample.json"));
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDownSdk();
    }

    @Test
    public void levelsReadBackNumberedInOrderWithoutTheRestDay() {
        List<ProgramLevel> levels = ProgramDAO.getProgramLevels(PROGRAM);

        // The rest day is not counted among the three levels.
        assertEquals(3, levels.size());
        for (int i = 0; i < levels.size(); i++) {
            // Level numbers run 1, 2, 3 in list order, and each level points back to its program.
            assertEquals(i + 1, levels.get(i).level);
            assertEquals(PROGRAM, levels.get(i).program.shortcode);
        }
        assertEquals("Week 1 Day 3", levels.get(2).name);
    }

    @Test
    public void restDayIsKeptApartUnderTheLevelBeforeIt() {
        // The rest day carries level 1, the number of the level before it, rather than a place in
        // getProgramLevels' numbering.
        ContentValues restDay = ProgramDAO.getRestDayLevelData(PROGRAM, 1, 2);

        assertEquals("REST_DAY", ContentValuesUtility.getStringSafe(restDay, "shortcode"));
        assertEquals(1, ContentValuesUtility.getIntegerSafe(restDay, "level"));
    }

    @Test
    public void segmentsReadBackInOrderWithTheirGoals() {
        // Index 2 is the level numbered 3, "Week 1 Day 3".
        ProgramLevel third = ProgramDAO.getProgramLevels(PROGRAM).get(2);
        List<ProgramSegment> segments = ProgramDAO.getSegmentsInLevel(third);

        String[] shortcodes = new String[segments.size()];
        for (int i = 0; i < segments.size(); i++) {
            shortcodes[i] = segments.get(i).shortcode;
        }
        assertArrayEquals(new String[]{"WARM_UP", "MODERATE_INTENSITY_JOG", "BRISK_WALK", "COOL_DOWN"}, shortcodes);
        // Index 1 is MODERATE_INTENSITY_JOG, whose goal and display name come from the fixture.
        assertEquals(120, segments.get(1).goalDuration);
        assertEquals("Moderate intensity jog", segments.get(1).name);
    }

    @Test
    public void storingTheSameProgramAgainKeepsOneCopy() throws Exception {
        // Stored a second time on top of setUp's copy. The counts below stay at 3 levels and 3
        // segments in level 1, so a repeat store must not append.
        ProgramManagerHelper.persistLocalProgram(SdkTestSupport.readJson("/programs/c25k_sample.json"));

        List<ProgramLevel> levels = ProgramDAO.getProgramLevels(PROGRAM);
        assertEquals(3, levels.size());
        assertEquals(3, ProgramDAO.getSegmentsInLevel(levels.get(0)).size());
        assertNotNull(ProgramDAO.getProgram(PROGRAM));
    }
}
